package com.wellarel.api.drawframe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.wellarel.TestServer;
import com.wellarel.api.drawframe.xml.FrameMetadata;
import com.wellarel.api.webapi.KeyUtil;
import com.wellarel.commons.dictionary.Product;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

import org.apache.commons.io.IOUtils;
import org.apache.http.client.HttpResponseException;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Job 16: draw frames through FrameAPIClient, built as a caller builds it, against the stand-in.
 */
class FrameAPIClientTest {

    private static FrameAPIClient client;

    @BeforeAll
    static void connect() throws Exception {
        String key = KeyUtil.generateKey();
        TestServer.get().addApp("frame-test", key);
        client = new FrameAPIClient(TestServer.get().getUrl(), "frame-test", key);
    }

    @Test
    void createsEditsAndCommitsAFrame() throws Exception {
        String frameId = client.createFrame("acct", "author", "secret", "Basketball", "half", "top", false);
        String temp = client.editFrame(frameId, "coach");
        assertEquals(frameId, client.commitFrame(temp));
        FrameMetadata metadata = client.getFrameMetadata(frameId);
        assertEquals("coach", metadata.getEditedBy());
        assertEquals("Basketball half top", metadata.getDescription());

        String copy = client.copyFrame("acct2", "author2", "other", frameId, false);
        assertEquals("acct2", client.getFrameMetadata(copy).getAccountId());
        client.cancelEdit(client.editFrame(copy, "coach"));
        String fromTrade = client.importFrameFromTrade("acct", "author", "secret", 77, "play-1", 2, true);
        assertEquals(404, assertThrows(HttpResponseException.class, () -> client.getFrameMetadata(fromTrade)).getStatusCode());
        assertEquals(frameId, client.deleteFrame(frameId));
        assertEquals(404, assertThrows(HttpResponseException.class, () -> client.getFrameMetadata(frameId)).getStatusCode());
    }

    @Test
    void servesImageAndEditorUrls() throws Exception {
        String frameId = client.createFrame("acct", "author", "secret", "Soccer", "full", "side", false);
        BufferedImage image = ImageIO.read(new URL(client.createFrameImageURL(frameId, "secret", 40, 30, true)));
        assertEquals(30, image.getWidth());
        assertEquals(40, image.getHeight());
        assertThrows(IOException.class, () -> ImageIO.read(new URL(client.createFrameImageURL(frameId, "wrong", 40, 30, false))));
        String temp = IOUtils.toString(new URL(client.createFrameEditorURL(frameId, "secret", "coach", Product.FASTDRAW)), "UTF-8");
        assertEquals(frameId, client.commitFrame(temp));
        assertEquals("coach", client.getFrameMetadata(frameId).getEditedBy());
    }
}
