/*
 * Runs an IdentityServerClient, registered on the shared TestServer under its own generated key,
 * through users, properties, contacts, confirmation flows, preferences and roles. Flows that send
 * a code are completed by reading what the server delivered through MessagingEndpoint with
 * lastMessageTo and passing that text back to the confirming call. Each send must therefore come
 * before the read that follows it. Each test prefixes its email addresses (job2, job3, job4), so
 * users created by one test do not collide with another's on the shared server.
 */
package com.wellarel.api.identity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellarel.TestServer;
import com.wellarel.api.identity.xml.AliasUserResponse;
import com.wellarel.api.identity.xml.BulkUserDetails;
import com.wellarel.api.identity.xml.CommunicationPreference;
import com.wellarel.api.identity.xml.MapUserDetailsResponse;
import com.wellarel.api.identity.xml.UserContactDetails;
import com.wellarel.api.identity.xml.UserDetails;
import com.wellarel.api.identity.xml.ValidateContactResponse;
import com.wellarel.api.identity.xml.ValidateOptOutResponse;
import com.wellarel.api.identity.xml.VerifyPasswordResetResponse;
import com.wellarel.api.messaging.MessagingRequest;
import com.wellarel.api.messaging.MessagingServerClient;
import com.wellarel.api.messaging.xml.MessageLog;
import com.wellarel.api.webapi.KeyUtil;
import com.wellarel.commons.config.WellaRelConfig;
import com.wellarel.standin.MessagingEndpoint;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.simpleframework.xml.core.Persister;

/**
 * Users, their properties and contacts, password reset, preferences and roles through an
 * IdentityServerClient built as a caller builds it, against the stand-in identity server.
 */
class IdentityServerClientTest {

    private static IdentityServerClient client;

    /**
     * The app must be registered with the key before the client is built, or the server rejects
     * the signatures; the one client serves all three tests.
     */
    @BeforeAll
    static void connect() throws Exception {
        String key = KeyUtil.generateKey();
        TestServer.get().addApp("identity-test", key);
        client = new IdentityServerClient(TestServer.get().getUrl(), "identity-test", key);
    }

    /** @return the text of the last message the stand-in delivered to the contact */
    private static String lastMessageTo(String contact) throws Exception {
        // The final entry is taken as the newest message. An empty inbox makes get(-1) throw, so
        // call this only after something was sent to the contact.
        List<MessageLog> inbox = TestServer.get().get(MessagingEndpoint.class).sentTo(contact);
        return inbox.get(inbox.size() - 1).getMessage();
    }

    @Test
    void managesUsers(@TempDir Path folder) throws Exception {
        assertTrue(client.statusCheck());
        String userId = client.createUser("job2@example.com", "pw", "Ann", "Lee", "Annie").getUserId();
        assertEquals(userId, client.findUser("job2@example.com").getUserId());
        // An unknown address is expected to give a response whose user id is null, not an
        // exception.
        assertNull(client.findUser("job2-none@example.com").getUserId());
        assertEquals(userId, client.findUserV2(null, "job2@example.com").getUsers().get(0).getUserId());
        assertEquals(userId, client.findUsers("annie").get(0).getId());
        // getUserIdForEmail creates a user when none has the address. Asking again must return the
        // same id, and the user made this way has no profile.
        String created = client.getUserIdForEmail("job2-new@example.com");
        assertEquals(created, client.getUserIdForEmail("job2-new@example.com"));
        assertFalse(client.findUser("job2-new@example.com").getHasProfile());

        // The null arguments leave those fields unchanged. Only the last name becomes "Lane", and
        // the primary email stays as it was created.
        client.modifyUser(userId, null, null, "Lane", null);
        client.modifyUserPassword(userId, "pw2");
        UserDetails details = client.getUserDetails(userId, true);
        assertEquals("Lane", details.getLastName());
        assertEquals("job2@example.com", details.getPrimaryEmailAddress());
        // With both flags false, the user created by email alone comes back abbreviated in the map
        // keyed by user id.
        MapUserDetailsResponse bulk = client.getBulkUserDetails(List.of(userId, created), false, false);
        assertTrue(bulk.getUserDetailsMap().get(created).getUserDetails().isAbbreviated());
        // After disabling, the user can still be read but reports inactive.
        client.disableUser(created);
        assertFalse(client.getUserDetails(created).isActive());

        // "row-1" is the key the bulk response map uses for this row, since the user has no server
        // id yet.
        UserDetails requested = new UserDetails("row-1", null, "Bo", "Li", true, false, null, null, null);
        UserContactDetails email = new UserContactDetails(0, UserContactDetails.EMAIL, true, true, false);
        // The contact's properties are keyed by name; the "email" value is what findUser searches
        // for afterwards.
        email.getProperties().put("email", new UserContactDetails.Property("email", "job2-bulk@example.com", null, null, null, null));
        requested.getContacts().add(email);
        File file = folder.resolve("users.xml").toFile();
        // Persister writes the request as XML to the temp file. bulkLoadUsersRequest uploads that
        // file and answers with the loaded users, keyed by row.
        new Persister().write(new BulkUserDetails(List.of(requested)), file);
        UserDetails loaded = client.bulkLoadUsersRequest(file).getUserDetailsMap().get("row-1").getUserDetails();
        assertEquals(loaded.getUserId(), client.findUser("job2-bulk@example.com").getUserId());
    }

    @Test
    void managesPropertiesContactsAndAliases() throws Exception {
        String userId = client.createUser("job3@example.com", null, "Cy", "Ray", null).getUserId();
        client.setUserProperties(userId, Map.of("team", "Reds", "size", "L"));
        client.removeUserProperties(userId, List.of("size"));
        // The second argument narrows the listing by property name: "t" still returns "team". With
        // null every property is listed, and "size" must already be gone.
        assertEquals("Reds", client.listUserProperties(userId, "t").getProperty("team"));
        assertNull(client.listUserProperties(userId, null).getProperty("size"));
        assertTrue(client.listUserPropertyDefinitions().getDefinitions().containsKey("team"));

        // The server assigns the contact id. The later calls address the contact by that id
        // together with the user id.
        int phone = client.createUserContact(userId, UserContactDetails.PHONE, Map.of("phone", "555-0103"), false, true).getContactId();
        client.setUserContactProperties(userId, phone, Map.of("type", "mobile", "note", "x"));
        client.removeUserContactProperties(userId, phone, List.of("note"));
        client.modifyUserContact(userId, phone, Map.of("phone", "555-0104"), true, true);
        UserContactDetails contact = client.listUserContacts(userId, UserContactDetails.PHONE).getContacts().get(0);
        assertEquals("555-0104", contact.getProperty("phone"));
        // The public flag reflects the flags passed to modifyUserContact, not those given when the
        // contact was created.
        assertTrue(contact.isPublicContact());
        // Only "type" is expected: "note" was removed, and the "ty" filter leaves out the "phone"
        // entry.
        assertEquals(Set.of("type"), client.listUserContactProperties(userId, phone, "ty").getProperties().keySet());
        assertTrue(client.listUserContactPropertyDefinitions(UserContactDetails.PHONE).getDefinitions().containsKey("type"));

        // Sends a code to the contact and returns a session id. Confirmation needs both the
        // delivered text and that session id.
        ValidateContactResponse sent = client.validateContact(userId, "555-0104", null, "sms-template");
        assertEquals(ValidateContactResponse.SENT, sent.getStatus());
        // The whole delivered message is passed as the code.
        assertEquals(ValidateContactResponse.COMPLETE,
                client.validateContactConfirmation(userId, lastMessageTo("555-0104"), sent.getValidationSessionId()).getStatus());
        assertTrue(client.listUserContactProperties(userId, phone, null).isValidated());
        // Auto-confirm validates a new address without a message round trip.
        assertEquals(ValidateContactResponse.COMPLETE, client.validateContactAutoConfirm(userId, "job3-work@example.com").getStatus());
        client.removeUserContact(userId, phone);
        // Once the phone is removed, two contacts are expected to remain: the account's email and
        // the auto-confirmed work address.
        assertEquals(2, client.getUserDetails(userId).getContacts().size());

        String other = client.getUserIdForEmail("job3-other@example.com");
        // Aliasing sends a confirmation to the target's address. After it is confirmed, looking up
        // the alias id resolves to the target user.
        AliasUserResponse initiated = client.aliasUserInitiate(other, userId, "job3@example.com");
        assertEquals(AliasUserResponse.SENT, initiated.getStatus());
        assertEquals(AliasUserResponse.COMPLETE, client.aliasUserConfirmation(other, lastMessageTo("job3@example.com"),
                initiated.getAliasSessionId(), "job3@example.com").getStatus());
        assertEquals(userId, client.getUserDetails(other).getUserId());
        String third = client.getUserIdForEmail("job3-third@example.com");
        // The forced variant completes at once, with no message to confirm.
        assertEquals(AliasUserResponse.COMPLETE, client.aliasUserForced(third, userId, "job3-third@example.com").getStatus());
        assertEquals(userId, client.getUserDetails(third).getUserId());
    }

    @Test
    void resetsPasswordsAndKeepsPreferencesAndRoles() throws Exception {
        String userId = client.createUser("job4@example.com", "pw", "Di", "Fox", null).getUserId();
        client.sendPasswordResetMessage("job4@example.com", "https://app/reset");
        String link = lastMessageTo("job4@example.com");
        // The server appends the code to the given link. The code is everything after "code="; the
        // +5 skips those five characters.
        VerifyPasswordResetResponse verified = client.verifyPasswordResetCode(link.substring(link.indexOf("code=") + 5));
        assertEquals(VerifyPasswordResetResponse.VERIFY_OK, verified.getStatus());
        assertEquals(userId, verified.getUserId());

        // The server fills ${messageId} and ${optOutHash}. Splitting on spaces gives ["Stop:", id,
        // hash], so index 2 below is the hash.
        MessagingRequest message = new MessagingRequest().withRecipients(userId).withCategory("job4-news")
                .withFrom("team@example.com").withMedium("email").withBody("Stop: ${messageId} ${optOutHash}");
        // The message goes through the configured messaging client. Its message id paired with the
        // hash is what validateOptOut checks.
        String messageId = WellaRelConfig.getService(MessagingServerClient.class).sendMessage(message).getMessageInfo().get(0).getMsgId();
        String[] link2 = lastMessageTo(userId).split(" ");
        ValidateOptOutResponse optOut = client.validateOptOut(messageId, link2[2]);
        assertEquals(userId, optOut.getUser().getUserId());
        CommunicationPreference news = optOut.getPreferences().stream()
                .filter(p -> p.getCategory().equals("job4-news")).findFirst().get();
        // Before any choice is made, the category is expected to read opted in but not explicit.
        assertTrue(news.isOptedIn() && !news.isExplicit());
        // The user returned by validateOptOut is passed back. The assertions below expect the
        // stored preference to be opted out, explicit and forwarding.
        client.setCommunicationPreference(optOut.getUser(), new CommunicationPreference("job4-news", null, null, null, false, true, true));
        news = client.listCommunicationPreferences(userId).getPreferences().stream()
                .filter(p -> p.getCategory().equals("job4-news")).findFirst().get();
        assertFalse(news.isOptedIn());
        assertTrue(news.isExplicit() && news.isForward());

        client.setGlobalRoles(userId, List.of("job4-coach", "job4-admin"));
        client.deleteGlobalRoles(userId, List.of("job4-admin"));
        // getRoles takes no user id, so the check is that the kept role is listed and the deleted
        // one is not.
        List<String> roles = client.getRoles().getRoles();
        assertTrue(roles.contains("job4-coach") && !roles.contains("job4-admin"));
    }
}
