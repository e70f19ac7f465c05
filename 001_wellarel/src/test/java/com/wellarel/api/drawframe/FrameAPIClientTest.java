/*
 * Drives one FrameAPIClient through a frame's life and through the URLs it builds. Before the
 * client is built, a freshly generated key is registered on the shared TestServer as app
 * "frame-test". The first test creates, edits, commits, copies, imports and deletes frames,
 * reading metadata back and expecting 404 where a frame should not exist. The second test parses
 * the image and editor URLs and checks that each one carries an MD5 hash over the frame id, the
 * product where there is one, the time and the secret.
 */
package com.wellarel.api.drawframe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellarel.TestServer;
import com.wellarel.api.drawframe.xml.FrameMetadata;
import com.wellarel.api.webapi.KeyUtil;
import com.wellarel.commons.dictionary.Product;

import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.utils.URLEncodedUtils;
import org.jasypt.digest.StandardStringDigester;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Draw frames through FrameAPIClient, built as a caller builds it, against the stand-in.
 */
class FrameAPIClientTest {

    private static FrameAPIClient client;

    /**
     * The app and key must be registered before the client is built, because the server checks
     * each signed request against that key. The single client is shared by both tests.
     */
    @BeforeAll
    static void connect() throws Exception {
        String key = KeyUtil.generateKey();
        TestServer.get().addApp("frame-test", key);
        client = new FrameAPIClient(TestServer.get().getUrl(), "frame-test", key);
    }

    @Test
    void createsEditsAndCommitsAFrame() throws Exception {
        String frameId = client.createFrame("acct", "author", "secret", "Basketball", "half", "top", false);
        // editFrame returns a temporary id rather than the frame id. Committing that temporary id
        // hands back the original id, which the assertion checks.
        String temp = client.editFrame(frameId, "coach");
        assertEquals(frameId, client.commitFrame(temp));
        FrameMetadata metadata = client.getFrameMetadata(frameId);
        assertEquals("coach", metadata.getEditedBy());
        // The description is expected to be the three layout arguments of createFrame joined by
        // single spaces.
        assertEquals("Basketball half top", metadata.getDescription());

        String copy = client.copyFrame("acct2", "author2", "other", frameId, false);
        assertEquals("acct2", client.getFrameMetadata(copy).getAccountId());
        client.cancelEdit(client.editFrame(copy, "coach"));
        String fromTrade = client.importFrameFromTrade("acct", "author", "secret", 77, "play-1", 2, true);
        // The frame imported from the trade is expected to have no metadata, so reading it is
        // refused with 404.
        assertEquals(404, assertThrows(HttpResponseException.class, () -> client.getFrameMetadata(fromTrade)).getStatusCode());
        assertEquals(frameId, client.deleteFrame(frameId));
        // The same lookup that succeeded before the deletion must now fail with 404.
        assertEquals(404, assertThrows(HttpResponseException.class, () -> client.getFrameMetadata(frameId)).getStatusCode());
    }

    @Test
    void buildsHashedImageAndEditorUrls() throws Exception {
        // matches digests the expected text again and compares it with the hash parameter, so the
        // test only needs to read the time back from the URL, not predict it.
        StandardStringDigester digester = new StandardStringDigester();
        digester.setAlgorithm("MD5");
        URI image = new URI(client.createFrameImageURL("12", "secret", 40, 30, true));
        Map<String, String> query = query(image);
        assertEquals("/frame/12/image", image.getPath());
        assertEquals(List.of("40", "30", "true"), List.of(query.get("width"), query.get("height"), query.get("rotate")));
        // For the image URL the hashed text is the frame id, then the time, then the secret, with
        // no separators; width, height and rotate are not part of it.
        assertTrue(digester.matches("12" + query.get("time") + "secret", query.get("hash")));
        URI editor = new URI(client.createFrameEditorURL("12", "secret", "coach", Product.FASTDRAW));
        query = query(editor);
        assertEquals("/frame/12/editor", editor.getPath());
        assertEquals("coach", query.get("userId"));
        // The editor hash puts the product between the frame id and the time; userId is sent but
        // not hashed.
        assertTrue(digester.matches("12" + Product.FASTDRAW + query.get("time") + "secret", query.get("hash")));
    }

    private static Map<String, String> query(URI uri) {
        // Maps each query parameter by name; a repeated name would make toMap throw, so each URL
        // must carry each parameter once.
        return URLEncodedUtils.parse(uri, "UTF-8").stream().collect(Collectors.toMap(NameValuePair::getName, NameValuePair::getValue));
    }
}
