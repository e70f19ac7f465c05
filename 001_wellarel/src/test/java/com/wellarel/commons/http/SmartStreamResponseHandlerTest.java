/*
 * Drives SmartStreamResponseHandler with hand-built HttpClient responses instead of a network. The
 * third constructor argument is true where the body was packed with ByteArray.compress and false
 * for a plain body. The handler can update a progress bar, stop on a MutableBoolean cancel flag
 * and copy the unpacked data to a file. An error status becomes an HttpResponseException.
 */
package com.wellarel.commons.http;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.wellarel.commons.util.ByteArray;
import com.wellarel.commons.util.CancelledException;
import com.wellarel.commons.util.MutableBoolean;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JProgressBar;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpResponseException;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The raw-bytes download path: compressed or plain bodies, progress, cancel, save to file, error status.
 */
class SmartStreamResponseHandlerTest {

    /**
     * Twenty copies of one line, so the compressed body is much shorter than the data and the
     * progress checks can tell the two lengths apart.
     */
    private static final byte[] DATA = "<frame><player x=\"1\"/><player x=\"2\"/></frame>\n".repeat(20).getBytes();

    /**
     * Wraps a body in a 200 OK response.
     */
    private static HttpResponse response(byte[] body) {
        HttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
        response.setEntity(new ByteArrayEntity(body));
        return response;
    }

    @Test
    void readsWithProgressAndSaves(@TempDir File folder) throws Exception {
        byte[] compressed = ByteArray.compress(DATA, true);
        JProgressBar bar = new JProgressBar();
        File saved = new File(folder, "download.bin");
        byte[] data = new SmartStreamResponseHandler(bar, new MutableBoolean(false), true, saved, "Downloading playbook")
                .handleResponse(response(compressed));
        assertArrayEquals(DATA, data);
        assertArrayEquals(DATA, Files.readAllBytes(saved.toPath()));
        // Progress counts bytes read from the body, so the maximum and the final value are the
        // compressed length, not the unpacked one.
        assertEquals(compressed.length, bar.getMaximum());
        assertEquals(compressed.length, bar.getValue());
        // The label passed to the constructor becomes the bar's text.
        assertEquals("Downloading playbook", bar.getString());
        // A null bar and a null cancel flag are accepted, and a plain body comes back unchanged.
        assertArrayEquals(DATA, new SmartStreamResponseHandler(null, null, false).handleResponse(response(DATA)));
    }

    @Test
    void stopsOnCancelAndError() throws Exception {
        // A flag that is already true cancels before any data is returned.
        assertThrows(CancelledException.class,
                () -> new SmartStreamResponseHandler(null, new MutableBoolean(true), false).handleResponse(response(DATA)));
        HttpResponse refused = new BasicHttpResponse(HttpVersion.HTTP_1_1, 403, "Forbidden");
        refused.setEntity(new StringEntity("Not licensed"));
        HttpResponseException e = assertThrows(HttpResponseException.class,
                () -> new SmartStreamResponseHandler(null, null, true).handleResponse(refused));
        assertEquals(403, e.getStatusCode());
        // The body text, not the status line's reason, becomes the exception's reason phrase.
        assertEquals("Not licensed", e.getReasonPhrase());
    }
}
