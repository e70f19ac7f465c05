/*
 * Exercises the configured MessagingServerClient against the shared test server, plus the request
 * encoding done by APIConnector. The first test renders a templated message for two recipients,
 * sends it, reads the logs back by external and by internal id, and stores preferences per medium.
 * The second test only builds request bodies against a localhost address that is never contacted.
 * It checks that optIn is written only once it has been set.
 */
package com.wellarel.api.messaging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellarel.TestServer;
import com.wellarel.api.messaging.xml.CommunicationPreference;
import com.wellarel.api.messaging.xml.MessageLog;
import com.wellarel.api.webapi.APIConnector;
import com.wellarel.api.webapi.ServerConnector;
import com.wellarel.commons.config.WellaRelConfig;

import java.util.List;

import org.apache.http.util.EntityUtils;
import org.junit.jupiter.api.Test;

/**
 * Messages, their logs and the preferences by medium through the MessagingServerClient of the
 * configuration, against the stand-in messaging server.
 */
class MessagingServerClientTest {

    @Test
    void sendsRendersAndLogsMessagesAndKeepsPreferences() throws Exception {
        // Called for its side effect of starting the shared server before the configured client is
        // fetched.
        TestServer.get();
        MessagingServerClient client = WellaRelConfig.getService(MessagingServerClient.class);
        // One comma-separated string names two recipients, so one request yields two messages.
        MessagingRequest request = new MessagingRequest().withRecipients("job5-a, job5-b").withCategory("job5-tips")
                .withFrom("team@example.com").withMedium("email").withSubject("Hi ${name}").withBody("Hello ${name}");
        // The dictionary entry fills ${name} in both the subject and the body.
        request.addDataDictionaryEntry("name", "Kim");

        // getMessage renders without sending; entry 0 belongs to the first recipient.
        ComposedMessage rendered = client.getMessage(request).get(0);
        assertEquals("Hello Kim", rendered.getBody());
        assertEquals("job5-a", rendered.getRecipientId());
        SendMessageStats stats = client.sendMessage(request);
        assertEquals(2, stats.getMessagesSent());
        // Entry 1 is the message for the second recipient, job5-b, as the log assertion confirms.
        String externalId = stats.getMessageInfo().get(1).getMsgId();
        MessageLog log = client.getBulkMessageLogs(List.of(externalId)).getMessageLogMap().get(externalId);
        assertEquals("job5-b", log.getRecipientId());
        assertEquals("Hi Kim", log.getSubject());
        // The second list looks logs up by internal log id, yet the result map is still keyed by
        // the external message id.
        assertEquals(externalId, client.getBulkMessageLogs(List.of(), List.of(log.getMessageLogId()))
                .getMessageLogMap().keySet().iterator().next());

        client.setCommunicationPreference("job5-a", "job5-tips", "email", false, null, null);
        client.setCommunicationPreference("job5-a", "job5-tips", "sms", true, null, 1);
        // Preferences are kept per medium, so asking for "sms" returns only the record set on the
        // line above.
        List<CommunicationPreference> byMedium = client.listCommunicationPreferences("job5-a", "sms", null).getPreferences();
        assertEquals(1, byMedium.size());
        assertTrue(byMedium.get(0).getOptedIn());
    }

    @Test
    void sendsOptInOnlyWhenSet() throws Exception {
        // getHttpEntity only builds a body, so no server has to answer at this address.
        APIConnector connector = new APIConnector(new ServerConnector("http://localhost"), "/messaging");
        MessagingRequest request = new MessagingRequest().withCategory("c").withFrom("f");
        // A request whose optIn was never set leaves the parameter out entirely rather than
        // sending a default.
        assertFalse(EntityUtils.toString(connector.getHttpEntity(request)).contains("optIn"));
        assertTrue(EntityUtils.toString(connector.getHttpEntity(request.withOptIn(false))).contains("optIn=false"));
        assertTrue(EntityUtils.toString(connector.getHttpEntity(request.withOptIn(true))).contains("optIn=true"));
        assertTrue(EntityUtils.toString(connector.getHttpEntity(request.withExpand(false))).contains("expand=false"));
    }
}
