/*
 * Covers the web API core through two routes. An APIConnector pointed at a localhost address that
 * is never contacted shows how annotated getters become named parameters and which entity type is
 * built. An IdentityServerClient, registered with its own key on the shared TestServer, shows live
 * behaviour: error replies become HttpResponseException with their status, a wrong key is
 * rejected, and non-ASCII text survives in both directions. The nested request classes exist only
 * as input to the first route.
 */
package com.wellarel.api.webapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellarel.TestServer;
import com.wellarel.api.identity.IdentityServerClient;
import com.wellarel.api.identity.request.BulkLoadUsersRequest;
import com.wellarel.api.identity.xml.BulkUserDetails;
import com.wellarel.api.identity.xml.MapUserDetailsResponse;
import com.wellarel.api.identity.xml.UserDetails;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpResponseException;
import org.apache.http.entity.ContentType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.simpleframework.xml.core.Persister;

/**
 * The rules of the web API core that every client rests on: how request objects become parameters and
 * entities, how replies and refusals come back, and that requests are signed.
 */
class AbstractAPIConnectorTest {

    private static IdentityServerClient client;
    /**
     * Built per test instance and used only to produce parameters and entities, never to send.
     */
    private final APIConnector connector = new APIConnector(new ServerConnector("http://localhost"), "/api");

    /**
     * Nested request object: its parameters appear under the getter name of the outer object as a
     * dotted prefix.
     */
    static class Inner implements RequestObject {
        @RequestParameter
        public String getCode() {
            return "c1";
        }

        /**
         * Not optional, so its null value is still sent, as an empty "inner.note=".
         */
        @RequestParameter
        public String getNote() {
            return null;
        }
    }

    static class Outer implements RequestObject {
        /**
         * The name attribute replaces the getter-derived name "kind" with "action".
         */
        @RequestParameter(name = "action")
        public String getKind() {
            return "test";
        }

        @RequestParameter
        public Inner getInner() {
            return new Inner();
        }

        /**
         * Optional only drops a null value; this non-null nested object is still flattened under
         * "extra".
         */
        @RequestParameter(optional = true)
        public Inner getExtra() {
            return new Inner();
        }

        /**
         * List elements are named with an index, tags[0] and tags[1], and map entries with the key
         * in parentheses, scores(k).
         */
        @RequestParameter
        public List<String> getTags() {
            return List.of("x", "y");
        }

        @RequestParameter
        public Map<String, Integer> getScores() {
            return Map.of("k", 3);
        }

        /**
         * Optional and null, so it is dropped and appears nowhere in the expected set.
         */
        @RequestParameter(optional = true)
        public String getSkipped() {
            return null;
        }

        /**
         * Without the annotation the getter is ignored.
         */
        public String getUnannotated() {
            return "no";
        }
    }

    /**
     * Adding a byte array is what switches the body from form encoding to multipart.
     */
    static class Upload extends Outer {
        @RequestParameter
        public byte[] getData() {
            return "raw bytes".getBytes(StandardCharsets.UTF_8);
        }
    }

    @BeforeAll
    static void connect() throws Exception {
        String key = KeyUtil.generateKey();
        TestServer.get().addApp("webapi-test", key);
        client = new IdentityServerClient(TestServer.get().getUrl(), "webapi-test", key);
    }

    @Test
    void namesNestedListAndMapParametersAndDropsOnlyOptionalNulls() {
        Set<String> params = new HashSet<>();
        // Collecting name=value strings into a set makes the check independent of order; a
        // duplicate would collapse silently.
        connector.getRequestParameters(new Outer()).forEach(p -> params.add(p.getName() + "=" + p.getValue()));
        assertEquals(Set.of("action=test", "inner.code=c1", "inner.note=", "extra.code=c1", "tags[0]=x", "tags[1]=y",
                "scores(k)=3"), params);
    }

    @Test
    void sendsBytesAndFilesAsMultipartParts(@TempDir Path folder) throws Exception {
        // Without binary values the entity is form-urlencoded. With the byte array each parameter
        // becomes its own named part, including tags[1].
        assertEquals(SignatureUtils.FORM_URLENCODED, ContentType.get(connector.getHttpEntity(new Outer())).getMimeType());
        HttpEntity upload = connector.getHttpEntity(new Upload());
        assertEquals(SignatureUtils.MULTIPART_FORM_DATA, ContentType.get(upload).getMimeType());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        upload.writeTo(body);
        String sent = body.toString(StandardCharsets.UTF_8);
        assertTrue(sent.contains("name=\"data\"") && sent.contains("raw bytes") && sent.contains("name=\"tags[1]\""));

        File file = folder.resolve("users.xml").toFile();
        new Persister().write(new BulkUserDetails(List.of(new UserDetails("row-9", null, null, null, true, false, null, null, null))), file);
        // Posts a request that carries a File through the client's own signed connector; the reply
        // is keyed by the row id.
        MapUserDetailsResponse posted = client.getConnector().post(new BulkLoadUsersRequest(file), MapUserDetailsResponse.class);
        assertTrue(posted.getUserDetailsMap().containsKey("row-9"));
    }

    @Test
    void turnsRefusalsIntoExceptionsAndSignsRequests() throws Exception {
        // Both the reading call and the void call surface 404 as an exception carrying the status
        // code.
        assertEquals(404, assertThrows(HttpResponseException.class, () -> client.getUserDetails("no-such-user")).getStatusCode());
        assertEquals(404, assertThrows(HttpResponseException.class, () -> client.disableUser("no-such-user")).getStatusCode());
        // Same app name but a different key, so the signature does not verify and the server
        // answers 401.
        IdentityServerClient forged = new IdentityServerClient(TestServer.get().getUrl(), "webapi-test", KeyUtil.generateKey());
        assertEquals(401, assertThrows(HttpResponseException.class, () -> forged.findUser("any@example.com")).getStatusCode());
    }

    @Test
    void carriesUtf8BothWays() throws Exception {
        // Non-ASCII characters go out in the email, the names and a property value, and must come
        // back unchanged on reads and lookups.
        String userId = client.createUser("zoë@example.com", null, "Zoë", "Ørsted", null).getUserId();
        client.setUserProperties(userId, Map.of("city", "Köln"));
        assertEquals("Zoë", client.getUserDetails(userId).getFirstName());
        assertEquals("Köln", client.getUserDetails(userId).getProperty("city"));
        assertEquals(userId, client.findUser("zoë@example.com").getUserId());
    }
}
