/*
 * Each call runs while holding the lock of the server object: a /healthcheck path replies with the
 * number of users, and any other path first goes through requireApp and is then dispatched on its
 * action, with an unknown action refused with 400. User ids pass through resolve, which follows
 * the alias map one link at a time, so a call naming an aliased id acts on the user it leads to.
 * Contact lookups compare every property of every contact with the value, ignoring case. Passwords
 * are run through decrypt with the key of the calling application before they are stored.
 * Parameters are read through opt, indexed and mapped, and opt treats an empty value as missing.
 */
package com.wellarel.standin;

import com.wellarel.api.identity.xml.AliasUserResponse;
import com.wellarel.api.identity.xml.BulkUserDetails;
import com.wellarel.api.identity.xml.CommunicationPreference;
import com.wellarel.api.identity.xml.CreateUserContactResponse;
import com.wellarel.api.identity.xml.CreateUserResponse;
import com.wellarel.api.identity.xml.FindUserResponse;
import com.wellarel.api.identity.xml.FindUserResponseV2;
import com.wellarel.api.identity.xml.FindUserResponseV2Details;
import com.wellarel.api.identity.xml.FindUsersResponse;
import com.wellarel.api.identity.xml.ListCommunicationPreferencesResponse;
import com.wellarel.api.identity.xml.ListDefinitionsResponse;
import com.wellarel.api.identity.xml.ListGlobalRolesResponse;
import com.wellarel.api.identity.xml.MapUserDetailsResponse;
import com.wellarel.api.identity.xml.UserContactDetails;
import com.wellarel.api.identity.xml.UserDetails;
import com.wellarel.api.identity.xml.UserDetailsResponse;
import com.wellarel.api.identity.xml.ValidateContactResponse;
import com.wellarel.api.identity.xml.ValidateOptOutResponse;
import com.wellarel.api.identity.xml.VerifyPasswordResetResponse;
import com.wellarel.api.messaging.xml.MessageLog;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;

import org.jasypt.util.text.BasicTextEncryptor;
import org.simpleframework.xml.core.Persister;

/**
 * STAND-IN for the identity server: its profile service (/profile, the actions of IdentityServerClient) and
 * its health check (/healthcheck). Users, their properties, contacts, communication preferences, global
 * roles and aliases are kept in memory; passwords arrive encrypted with the calling application's key.
 * The codes it sends (password reset, contact validation, alias confirmation) are delivered as messages
 * of the {@link MessagingEndpoint}.
 */
public class IdentityEndpoint implements Endpoint {

    /** A user as the stand-in keeps it. */
    static class User {
        final String id = UUID.randomUUID().toString();
        String password, firstName, lastName, displayName, source;
        boolean active = true;
        final Date created = new Date();
        Date modified = created;
        final Map<String, String> properties = new TreeMap<>();
        final Map<Integer, Contact> contacts = new TreeMap<>();
        final TreeSet<String> roles = new TreeSet<>();
        final Map<String, CommunicationPreference> preferences = new TreeMap<>();
    }

    /** A contact of a user. */
    static class Contact {
        int id;
        String type;
        boolean primary, isPublic, validated;
        final Map<String, String> properties = new TreeMap<>();
    }

    private final StandInServer server;
    private final java.security.SecureRandom random = new java.security.SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> aliases = new HashMap<>();
    private final Map<String, String[]> aliasSessions = new HashMap<>();
    private final Map<String, String[]> validations = new HashMap<>();
    private final Map<String, String> resetCodes = new HashMap<>();
    private int nextContactId = 1;

    public IdentityEndpoint(StandInServer server) {
        this.server = server;
    }

    @Override
    public String[] paths() {
        return new String[] {"/profile", "/healthcheck"};
    }

    @Override
    public Object handle(Call call) throws Exception {
        synchronized (server) {
            if (call.getPath().startsWith("/healthcheck")) {
                return "OK, " + users.size() + " users";
            }
            call.requireApp();
            return act(call);
        }
    }

    private Object act(Call call) throws Exception {
        String action = String.valueOf(call.getAction());
        switch (action) {
            case "find-user": {
                String email = call.required("email");
                User u = byContact(email);
                return u == null ? new FindUserResponse(email, "No user for " + email)
                        : new FindUserResponse(email, u.id, u.password != null, u.active);
            }
            case "find-user-v2":
                return findUserV2(opt(call, "phone"), opt(call, "email"));
            case "find-users":
                return findUsers(call.required("search").toLowerCase());
            case "user-details":
                return details(user(call), true);
            case "bulk-user-details": {
                boolean full = "true".equals(call.param("full"));
                HashMap<String, UserDetailsResponse> found = new HashMap<>();
                int failed = 0;
                for (String userId : indexed(call, "userId")) {
                    User u = users.get(resolve(userId));
                    failed += u == null ? 1 : 0;
                    found.put(userId, new UserDetailsResponse(u == null ? -1 : 0, u == null ? null : details(u, full)));
                }
                return new MapUserDetailsResponse(0, found, failed);
            }
            case "bulk-load-users":
                return bulkLoad(call);
            case "create-user": {
                String email = call.required("email");
                User existing = byContact(email);
                if (existing != null) {
                    return new CreateUserResponse(CreateUserResponse.IN_USE, existing.id, email + " is in use");
                }
                User u = create(email, decrypt(call, opt(call, "password")), opt(call, "firstName"), opt(call, "lastName"),
                        opt(call, "displayName"), opt(call, "source"));
                return new CreateUserResponse(CreateUserResponse.CREATED, u.id, "Created " + email);
            }
            case "modify-user":
            case "modify-user-password": {
                User u = user(call);
                String password = decrypt(call, opt(call, "password"));
                u.password = password != null ? password : u.password;
                u.firstName = or(opt(call, "firstName"), u.firstName);
                u.lastName = or(opt(call, "lastName"), u.lastName);
                u.displayName = or(opt(call, "displayName"), u.displayName);
                u.modified = new Date();
                return null;
            }
            case "disable-user":
                user(call).active = false;
                return null;
            case "set-user-properties":
                user(call).properties.putAll(mapped(call, "property"));
                return null;
            case "remove-user-properties":
                user(call).properties.keySet().removeAll(indexed(call, "property"));
                return null;
            case "list-user-properties": {
                User u = user(call);
                UserDetails details = details(u, false);
                putProperties(details.getProperties(), u.properties, opt(call, "filter"), false);
                return details;
            }
            case "create-user-contact": {
                User u = user(call);
                Contact c = new Contact();
                c.id = nextContactId++;
                c.type = call.required("type");
                u.contacts.put(c.id, c);
                c.properties.putAll(mapped(call, "property"));
                setFlags(u, c, call);
                return new CreateUserContactResponse(CreateUserContactResponse.CREATED, u.id, c.id, "Created contact " + c.id);
            }
            case "modify-user-contact": {
                User u = user(call);
                Contact c = contact(u, call);
                c.properties.putAll(mapped(call, "property"));
                setFlags(u, c, call);
                return null;
            }
            case "remove-user-contact": {
                User u = user(call);
                u.contacts.remove(contact(u, call).id);
                return null;
            }
            case "set-user-contact-properties": {
                User u = user(call);
                contact(u, call).properties.putAll(mapped(call, "property"));
                return null;
            }
            case "remove-user-contact-properties": {
                User u = user(call);
                contact(u, call).properties.keySet().removeAll(indexed(call, "property"));
                return null;
            }
            case "list-user-contacts": {
                User u = user(call);
                UserDetails details = details(u, false);
                String type = opt(call, "type");
                for (Contact c : u.contacts.values()) {
                    if (type == null || type.equalsIgnoreCase(c.type)) {
                        details.getContacts().add(contactDetails(c, null));
                    }
                }
                return details;
            }
            case "list-user-contact-properties": {
                User u = user(call);
                return contactDetails(contact(u, call), opt(call, "filter"));
            }
            case "list-defined-user-properties":
            case "list-defined-user-contact-properties":
                return definitions(action.contains("contact"), opt(call, "contactType"));
            case "alias-user":
                return alias(call);
            case "validate-contact":
                return validateContact(call);
            case "send-password-reset-message": {
                String contact = call.required("contact");
                User u = byContact(contact);
                if (u == null) {
                    throw new Refusal(404, "No user for " + contact);
                }
                String code = code();
                resetCodes.put(code, u.id);
                deliver(contact, "Password reset", call.required("systemUrl") + "?code=" + code, opt(call, "template"));
                return null;
            }
            case "verify-password-reset-code": {
                String userId = resetCodes.get(call.required("code"));
                return new VerifyPasswordResetResponse(userId == null ? VerifyPasswordResetResponse.VERIFY_INVALID
                        : VerifyPasswordResetResponse.VERIFY_OK, userId);
            }
            case "validate-opt-out": {
                MessageLog log = server.get(MessagingEndpoint.class).optOut(call.required("messageId"), call.required("hash"));
                User u = log == null ? null : byRecipient(log.getRecipientId());
                if (u == null) {
                    throw new Refusal(404, "Invalid opt-out link");
                }
                Integer contactId = log.getContactId() != null ? log.getContactId() : primaryContact(u, UserContactDetails.EMAIL);
                return new ValidateOptOutResponse(details(u, true), contactId == null ? 0 : contactId, preferences(u));
            }
            case "list-communication-preferences": {
                User u = user(call);
                return new ListCommunicationPreferencesResponse(u.id, preferences(u));
            }
            case "set-communication-preference": {
                User u = user(call);
                String category = call.required("category");
                String contactId = opt(call, "contactId");
                String forward = opt(call, "forward");
                u.preferences.put(category + "/" + contactId, new CommunicationPreference(category, null, null,
                        contactId == null ? null : Integer.valueOf(contactId), "true".equals(call.param("optedIn")),
                        forward == null ? null : Boolean.valueOf(forward), true));
                return new ListCommunicationPreferencesResponse(u.id, preferences(u));
            }
            case "set-global-roles":
                user(call).roles.addAll(indexed(call, "property"));
                return null;
            case "remove-global-roles":
                user(call).roles.removeAll(indexed(call, "property"));
                return null;
            case "list-global-role-definitions": {
                TreeSet<String> roles = new TreeSet<>();
                users.values().forEach(u -> roles.addAll(u.roles));
                return new ListGlobalRolesResponse(new ArrayList<>(roles));
            }
            default:
                throw new Refusal(400, "Unknown action " + action);
        }
    }

    private FindUserResponseV2Details findUserV2(String phone, String email) {
        List<FindUserResponseV2> found = new ArrayList<>();
        if (phone != null) {
            User u = byContact(phone);
            FindUserResponseV2 response = u == null ? new FindUserResponseV2(null, "No user for " + phone)
                    : new FindUserResponseV2(null, null, u.id, u.password != null, u.active);
            response.setPhone(phone);
            found.add(response);
        }
        if (email != null) {
            User u = byContact(email);
            found.add(u == null ? new FindUserResponseV2(email, "No user for " + email)
                    : new FindUserResponseV2(email, u.id, u.password != null, u.active));
        }
        return new FindUserResponseV2Details(found);
    }

    private FindUsersResponse findUsers(String search) {
        List<FindUsersResponse.FoundUser> found = new ArrayList<>();
        for (User u : users.values()) {
            List<String> names = new ArrayList<>(List.of(or(u.displayName, ""), or(u.firstName, ""), or(u.lastName, "")));
            u.contacts.values().forEach(c -> names.addAll(c.properties.values()));
            for (String name : names) {
                if (name.toLowerCase().contains(search)) {
                    found.add(new FindUsersResponse.FoundUser(u.id, details(u, true).toString(), name));
                    break;
                }
            }
        }
        return new FindUsersResponse(found);
    }

    private MapUserDetailsResponse bulkLoad(Call call) throws Exception {
        byte[] file = call.part("file");
        if (file == null) {
            throw new Refusal(400, "Missing file");
        }
        HashMap<String, UserDetailsResponse> loaded = new HashMap<>();
        int failed = 0;
        for (UserDetails requested : new Persister().read(BulkUserDetails.class, new ByteArrayInputStream(file)).getUsers()) {
            String email = requested.getPrimaryEmailAddress();
            if (email == null || byContact(email) != null) {
                failed++;
                loaded.put(requested.getUserId(), new UserDetailsResponse(CreateUserResponse.IN_USE, null));
                continue;
            }
            User u = create(email, null, requested.getFirstName(), requested.getLastName(), requested.getDisplayName(),
                    requested.getSource());
            requested.getProperties().forEach((name, property) -> u.properties.put(name, property.getValue()));
            UserDetails details = details(u, true);
            details.setRequestedId(requested.getUserId());
            loaded.put(requested.getUserId(), new UserDetailsResponse(CreateUserResponse.CREATED, details));
        }
        return new MapUserDetailsResponse(0, loaded, failed);
    }

    private AliasUserResponse alias(Call call) throws Refusal {
        String source = call.required("sourceUserId");
        String recipient = opt(call, "recipientUserId");
        if (users.get(resolve(source)) == null || (recipient != null && users.get(resolve(recipient)) == null)) {
            throw new Refusal(404, "Unknown user");
        }
        if ("true".equals(call.param("forced"))) {
            aliases.put(source, call.required("recipientUserId"));
            return new AliasUserResponse(AliasUserResponse.COMPLETE, null);
        }
        if (recipient != null) {
            String contact = call.required("contact");
            if (byContact(contact) != users.get(resolve(recipient))) {
                return new AliasUserResponse(AliasUserResponse.INVALID_CONTACT, null);
            }
            String sessionId = UUID.randomUUID().toString();
            String code = code();
            aliasSessions.put(sessionId, new String[] {source, recipient, code});
            deliver(contact, "Confirm the link of your accounts", code, null);
            return new AliasUserResponse(AliasUserResponse.SENT, sessionId);
        }
        String[] session = aliasSessions.get(call.required("sessionId"));
        if (session == null) {
            return new AliasUserResponse(AliasUserResponse.EXPIRED, null);
        }
        if (!session[0].equals(source) || !session[2].equals(call.param("confirmationCode"))) {
            return new AliasUserResponse(AliasUserResponse.INVALID_CODE, null);
        }
        aliasSessions.remove(call.param("sessionId"));
        aliases.put(source, session[1]);
        return new AliasUserResponse(AliasUserResponse.COMPLETE, null);
    }

    private ValidateContactResponse validateContact(Call call) throws Refusal {
        User u = user(call);
        String sessionId = opt(call, "sessionId");
        if (sessionId != null) {
            String[] validation = validations.get(sessionId);
            if (validation == null) {
                return new ValidateContactResponse(ValidateContactResponse.EXPIRED, null);
            }
            if (!validation[0].equals(u.id) || !validation[2].equals(call.param("validationCode"))) {
                return new ValidateContactResponse(ValidateContactResponse.INVALID_CODE, null);
            }
            validations.remove(sessionId);
            contactOf(u, validation[1]).validated = true;
            return new ValidateContactResponse(ValidateContactResponse.COMPLETE, null);
        }
        String contact = call.required("contact");
        if ("true".equals(call.param("autoConfirm"))) {
            Contact c = contactOf(u, contact);
            if (c == null) {
                c = addEmail(u, contact, false);
            }
            c.validated = true;
            c.isPublic = true;
            return new ValidateContactResponse(ValidateContactResponse.COMPLETE, null);
        }
        if (contactOf(u, contact) == null) {
            return new ValidateContactResponse(ValidateContactResponse.INVALID_CONTACT, null);
        }
        String code = or(opt(call, "validationCode"), code());
        sessionId = UUID.randomUUID().toString();
        validations.put(sessionId, new String[] {u.id, contact, code});
        deliver(contact, "Validate your contact", code, opt(call, "messageTemplate"));
        return new ValidateContactResponse(ValidateContactResponse.SENT, sessionId);
    }

    /**
     * @return a definition for each property name in use on users, or on contacts (of the type, if given)
     */
    private ListDefinitionsResponse definitions(boolean ofContacts, String contactType) {
        List<String> names = new ArrayList<>();
        for (User u : users.values()) {
            if (!ofContacts) {
                names.addAll(u.properties.keySet());
            }
            for (Contact c : ofContacts ? u.contacts.values() : List.<Contact>of()) {
                if (contactType == null || contactType.equalsIgnoreCase(c.type)) {
                    names.addAll(c.properties.keySet());
                }
            }
        }
        ListDefinitionsResponse response = new ListDefinitionsResponse(contactType);
        names.forEach(name -> response.setDefinition(name, new ListDefinitionsResponse.Item(name, "Property " + name + " in use")));
        return response;
    }

    /**
     * @return the communication preferences of the user for every category known here (set by a user, or of a
     * message sent): the ones it set, and opted in (not explicitly) for the others
     */
    private List<CommunicationPreference> preferences(User u) {
        TreeSet<String> categories = server.get(MessagingEndpoint.class).categories();
        users.values().forEach(other -> other.preferences.values().forEach(p -> categories.add(p.getCategory())));
        Map<String, CommunicationPreference> all = new TreeMap<>();
        categories.forEach(known -> all.put(known + "/null", new CommunicationPreference(known, null, null, null, true, null, false)));
        all.putAll(u.preferences);
        return new ArrayList<>(all.values());
    }

    private void setFlags(User u, Contact c, Call call) {
        c.isPublic = "true".equals(call.param("public"));
        c.primary = "true".equals(call.param("primary"));
        if (c.primary) {
            u.contacts.values().stream().filter(o -> o != c && o.type.equalsIgnoreCase(c.type)).forEach(o -> o.primary = false);
        }
    }

    private void deliver(String contact, String subject, String body, String template) {
        server.get(MessagingEndpoint.class).deliver(contact, subject, body, template);
    }

    private String code() {
        return String.format("%06d", random.nextInt(1000000));
    }

    /**
     * Creates a user with one primary, public e-mail contact.
     */
    User create(String email, String password, String firstName, String lastName, String displayName, String source) {
        User u = new User();
        u.password = password;
        u.firstName = firstName;
        u.lastName = lastName;
        u.displayName = displayName;
        u.source = source;
        addEmail(u, email, true);
        users.put(u.id, u);
        return u;
    }

    private Contact addEmail(User u, String email, boolean primary) {
        Contact c = new Contact();
        c.id = nextContactId++;
        c.type = UserContactDetails.EMAIL;
        c.primary = primary;
        c.isPublic = true;
        c.properties.put(UserContactDetails.EMAIL_ADDRESS, email);
        u.contacts.put(c.id, c);
        return c;
    }

    /**
     * Decrypts a password the calling application encrypted with its key; shiro hashes stay as they are.
     */
    String decrypt(Call call, String password) throws Refusal {
        if (password == null || password.startsWith("$shiro")) {
            return password;
        }
        BasicTextEncryptor encryptor = new BasicTextEncryptor();
        encryptor.setPassword(server.getAppKeyString(call.getAppId()));
        try {
            return encryptor.decrypt(password);
        } catch (RuntimeException e) {
            throw new Refusal(400, "Password not encrypted with the key of " + call.getAppId());
        }
    }

    private String resolve(String userId) {
        while (aliases.containsKey(userId)) {
            userId = aliases.get(userId);
        }
        return userId;
    }

    /**
     * @return the user named by the userId parameter (following aliases), refused with 404 when unknown
     */
    User user(Call call) throws Refusal {
        String userId = call.required("userId");
        User u = users.get(resolve(userId));
        if (u == null) {
            throw new Refusal(404, "Unknown user " + userId);
        }
        return u;
    }

    /**
     * @return the user with a contact of that value (e.g. an e-mail address), or null
     */
    User byContact(String value) {
        for (User u : users.values()) {
            if (contactOf(u, value) != null) {
                return users.get(resolve(u.id));
            }
        }
        return null;
    }

    /**
     * @return the user of that id, or else the user with a contact of that value, or null
     */
    User byRecipient(String recipient) {
        User u = users.get(resolve(recipient));
        return u != null ? u : byContact(recipient);
    }

    private static Contact contactOf(User u, String value) {
        for (Contact c : u.contacts.values()) {
            for (String property : c.properties.values()) {
                if (property.equalsIgnoreCase(value)) {
                    return c;
                }
            }
        }
        return null;
    }

    private static Contact contact(User u, Call call) throws Refusal {
        Contact c = u.contacts.get(Integer.valueOf(call.required("contactId")));
        if (c == null) {
            throw new Refusal(404, "Unknown contact " + call.param("contactId"));
        }
        return c;
    }

    /**
     * @return the id of the user's primary contact of that type (else the first one), or null
     */
    static Integer primaryContact(User u, String type) {
        Integer found = null;
        for (Contact c : u.contacts.values()) {
            if (c.type.equalsIgnoreCase(type) && (found == null || c.primary)) {
                found = c.id;
            }
        }
        return found;
    }

    /**
     * @param full false for the abbreviated details: no contacts, properties, dates nor source
     */
    UserDetails details(User u, boolean full) {
        UserDetails details = new UserDetails(u.id, u.displayName, u.firstName, u.lastName, u.active, u.password != null,
                full ? u.created : null, full ? u.modified : null, full ? u.source : null);
        if (full) {
            u.contacts.values().forEach(c -> details.getContacts().add(contactDetails(c, null)));
            putProperties(details.getProperties(), u.properties, null, false);
        }
        return details;
    }

    private static UserContactDetails contactDetails(Contact c, String filter) {
        UserContactDetails details = new UserContactDetails(c.id, c.type, c.primary, c.isPublic, c.validated);
        putProperties(details.getProperties(), c.properties, filter, true);
        return details;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void putProperties(Map target, Map<String, String> properties, String filter, boolean ofContact) {
        properties.forEach((name, value) -> {
            if (filter == null || name.startsWith(filter)) {
                target.put(name, ofContact ? new UserContactDetails.Property(name, value, null, null, null, null)
                        : new UserDetails.Property(name, value, null, null, null));
            }
        });
    }

    private static String or(String value, String otherwise) {
        return value != null ? value : otherwise;
    }

    /**
     * @return the parameter, null when it is missing or empty (required parameters left null arrive empty)
     */
    static String opt(Call call, String name) {
        String value = call.param(name);
        return value == null || value.isEmpty() ? null : value;
    }

    /**
     * @return the values of a list parameter: name[0], name[1], ...
     */
    static List<String> indexed(Call call, String name) {
        List<String> values = new ArrayList<>();
        for (int i = 0; call.param(name + "[" + i + "]") != null; i++) {
            values.add(call.param(name + "[" + i + "]"));
        }
        return values;
    }

    /**
     * @return the entries of a map parameter: name(key)=value
     */
    static Map<String, String> mapped(Call call, String name) {
        Map<String, String> entries = new TreeMap<>();
        call.getParams().forEach((key, value) -> {
            if (key.startsWith(name + "(") && key.endsWith(")")) {
                entries.put(key.substring(name.length() + 1, key.length() - 1), value);
            }
        });
        return entries;
    }
}
