package com.wellarel.standin;

import com.wellarel.api.messaging.ComposedMessage;
import com.wellarel.api.messaging.GetMessageResponse;
import com.wellarel.api.messaging.SendMessageStats;
import com.wellarel.api.messaging.xml.CommunicationPreference;
import com.wellarel.api.messaging.xml.ListCommunicationPreferencesResponse;
import com.wellarel.api.messaging.xml.MapMessageLogResponse;
import com.wellarel.api.messaging.xml.MessageLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;

/**
 * STAND-IN for the messaging server (/messaging, the actions of MessagingServerClient). Messages are not
 * delivered anywhere: each message sent is kept as a message log. A message's body, subject and plain
 * text are expanded with its data dictionary (<code>${name}</code>), which also holds the message's
 * <code>messageId</code> and <code>optOutHash</code> for an opt-out link. Recipients who opted out of the
 * category and medium are skipped, and with <code>optIn=true</code> also those who never opted in.
 */
public class MessagingEndpoint implements Endpoint {

    private final StandInServer server;
    private final Map<String, MessageLog> logs = new LinkedHashMap<>();
    private final Map<String, String> optOutHashes = new HashMap<>();
    private final Map<String, Map<String, CommunicationPreference>> preferences = new HashMap<>();

    public MessagingEndpoint(StandInServer server) {
        this.server = server;
    }

    @Override
    public String[] paths() {
        return new String[] {"/messaging"};
    }

    @Override
    public Object handle(Call call) throws Exception {
        call.requireApp();
        synchronized (server) {
            if (call.param("bulkMessageLogs") != null) {
                List<String> logIds = IdentityEndpoint.indexed(call, "messageLogId");
                Map<String, MessageLog> found = new LinkedHashMap<>();
                for (MessageLog log : logs.values()) {
                    if (IdentityEndpoint.indexed(call, "externalId").contains(log.getExternalId())
                            || logIds.contains(String.valueOf(log.getMessageLogId()))) {
                        found.put(log.getExternalId(), log);
                    }
                }
                return new MapMessageLogResponse(found);
            }
            String userId = IdentityEndpoint.opt(call, "userId");
            String category = IdentityEndpoint.opt(call, "category");
            String medium = IdentityEndpoint.opt(call, "medium");
            if (call.param("setCommunicationPreference") != null) {
                String contactId = IdentityEndpoint.opt(call, "contactId");
                String forward = IdentityEndpoint.opt(call, "forward");
                preferences.computeIfAbsent(call.required("userId"), u -> new TreeMap<>()).put(
                        call.required("category") + "/" + call.required("medium") + "/" + contactId,
                        new CommunicationPreference(category, medium, contactId == null ? null : Integer.valueOf(contactId),
                                "true".equals(call.param("optedIn")), forward == null ? null : Integer.valueOf(forward)));
            }
            if (call.param("setCommunicationPreference") != null || call.param("listCommunicationPreference") != null) {
                List<CommunicationPreference> listed = new ArrayList<>();
                preferences.forEach((user, ofUser) -> ofUser.values().forEach(p -> {
                    if ((userId == null || userId.equals(user)) && (category == null || category.equals(p.getCategory()))
                            && (medium == null || medium.equals(p.getMedium()))) {
                        listed.add(p);
                    }
                }));
                return new ListCommunicationPreferencesResponse(userId, category, medium, listed);
            }
            return "POST".equals(call.getMethod()) ? send(call) : new GetMessageResponse(render(call, null), !"false".equals(call.param("expand")));
        }
    }

    /**
     * Composes the message of the call for each recipient (all of them in one, for a combined send).
     *
     * @param sent null to render only; else receives, per message, its id and opt-out hash
     */
    private List<ComposedMessage> render(Call call, List<String[]> sent) throws Refusal {
        List<String> recipients = Arrays.asList(call.required("recipients").split("\\s*,\\s*"));
        if ("combined".equals(call.param("send"))) {
            recipients = List.of(String.join(",", recipients));
        }
        boolean expand = !"false".equals(call.param("expand"));
        List<ComposedMessage> messages = new ArrayList<>();
        for (String recipient : recipients) {
            Map<String, String> data = IdentityEndpoint.mapped(call, "dataDictionary");
            if (sent != null) {
                String[] ids = {UUID.randomUUID().toString(), UUID.randomUUID().toString()};
                data.put("messageId", ids[0]);
                data.put("optOutHash", ids[1]);
                sent.add(ids);
            }
            ComposedMessage message = new ComposedMessage(recipient, expand(call.required("body"), data, expand),
                    expand(IdentityEndpoint.opt(call, "plaintext"), data, expand),
                    expand(IdentityEndpoint.opt(call, "subject"), data, expand), IdentityEndpoint.opt(call, "locale"));
            message.setTemplateName(IdentityEndpoint.opt(call, "bodyName"));
            messages.add(message);
        }
        return messages;
    }

    private static String expand(String text, Map<String, String> data, boolean expand) {
        if (text != null && expand) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                text = text.replace("${" + entry.getKey() + "}", entry.getValue());
            }
        }
        return text;
    }

    private SendMessageStats send(Call call) throws Refusal {
        String category = call.required("category");
        String medium = IdentityEndpoint.opt(call, "medium");
        boolean onlyOptedIn = "true".equals(call.param("optIn"));
        List<String[]> ids = new ArrayList<>();
        List<ComposedMessage> messages = render(call, ids);
        List<SendMessageStats.MessageInfo> sent = new ArrayList<>();
        for (int i = 0; i < messages.size(); i++) {
            ComposedMessage message = messages.get(i);
            Boolean optedIn = optedIn(message.getRecipientId(), category, medium);
            if (Boolean.FALSE.equals(optedIn) || (onlyOptedIn && optedIn == null)) {
                continue;
            }
            IdentityEndpoint.User user = server.get(IdentityEndpoint.class).byRecipient(message.getRecipientId());
            keep(new MessageLog(logs.size() + 1, ids.get(i)[0], message.getRecipientId(),
                    user == null ? null : IdentityEndpoint.primaryContact(user, medium), medium, message.getSubject(),
                    message.getBody(), message.getPlaintext(), new Date(), "sent", message.getTemplateName(), category), ids.get(i)[1]);
            sent.add(new SendMessageStats.MessageInfo(message.getRecipientId(), ids.get(i)[0]));
        }
        return new SendMessageStats(messages.size(), sent);
    }

    /**
     * @return whether the recipient opted in (true) or out (false) of the category through the medium; null if neither
     */
    private Boolean optedIn(String recipient, String category, String medium) {
        for (CommunicationPreference p : preferences.getOrDefault(recipient, Map.of()).values()) {
            if (p.getCategory().equals(category) && p.getMedium().equalsIgnoreCase(medium)) {
                return p.getOptedIn();
            }
        }
        return null;
    }

    private void keep(MessageLog log, String optOutHash) {
        logs.put(log.getExternalId(), log);
        optOutHashes.put(log.getExternalId(), optOutHash);
    }

    /**
     * Keeps a message another service sends to a contact or user (e.g. a code to confirm, a welcome).
     */
    void deliver(String contact, String subject, String body, String template) {
        synchronized (server) {
            keep(new MessageLog(logs.size() + 1, UUID.randomUUID().toString(), contact, null, "email", subject, body, body,
                    new Date(), "sent", template), UUID.randomUUID().toString());
        }
    }

    /**
     * @return the message the opt-out link of that id and hash belongs to, or null
     */
    MessageLog optOut(String messageId, String hash) {
        return hash.equals(optOutHashes.get(messageId)) ? logs.get(messageId) : null;
    }

    /**
     * @return the categories of the messages sent
     */
    TreeSet<String> categories() {
        TreeSet<String> categories = new TreeSet<>();
        logs.values().stream().filter(log -> log.getCategory() != null).forEach(log -> categories.add(log.getCategory()));
        return categories;
    }

    /**
     * @return the messages kept for a recipient (a user id or a contact such as an e-mail address), oldest first:
     * what the recipient would have received
     */
    public List<MessageLog> sentTo(String recipient) {
        synchronized (server) {
            List<MessageLog> sent = new ArrayList<>();
            logs.values().stream().filter(log -> recipient.equals(log.getRecipientId())).forEach(sent::add);
            return sent;
        }
    }
}
