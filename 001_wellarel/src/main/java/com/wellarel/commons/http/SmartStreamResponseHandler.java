package com.wellarel.commons.http;

import com.wellarel.api.webapi.AbstractHttpConnector;
import com.wellarel.commons.util.ByteArray;
import com.wellarel.commons.util.CancelledException;
import com.wellarel.commons.util.MutableBoolean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.DataFormatException;

import javax.swing.JProgressBar;

import org.apache.commons.io.FileUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

/**
 * Reads a response body as raw bytes, showing the progress of the download in a progress bar and
 * stopping with a {@link CancelledException} as soon as the cancel flag is set. A compressed body
 * (the lengths and the deflated data, as {@link ByteArray#sendCompressed} writes it) is uncompressed;
 * the bytes can also be saved to a file. A status of 300 or more throws an {@link HttpResponseException}.
 */
public class SmartStreamResponseHandler implements ResponseHandler<byte[]> {

    private static final int BUFFER_SIZE = 8192;

    private JProgressBar progressBar;
    private MutableBoolean cancelled;
    private boolean compressed;
    private File saveTo;
    private String message;

    /**
     * @param progressBar the progress bar to update, or null
     * @param cancelled   the flag that cancels the download when set, or null
     * @param compressed  true if the body is sent compressed
     */
    public SmartStreamResponseHandler(JProgressBar progressBar, MutableBoolean cancelled, boolean compressed) {
        this(progressBar, cancelled, compressed, null, null);
    }

    /**
     * @param progressBar the progress bar to update, or null
     * @param cancelled   the flag that cancels the download when set, or null
     * @param compressed  true if the body is sent compressed
     * @param saveTo      the file the bytes are saved to, or null
     * @param message     the text shown in the progress bar while downloading, or null
     */
    public SmartStreamResponseHandler(JProgressBar progressBar, MutableBoolean cancelled, boolean compressed, File saveTo, String message) {
        this.progressBar = progressBar;
        this.cancelled = cancelled;
        this.compressed = compressed;
        this.saveTo = saveTo;
        this.message = message;
    }

    @Override
    public byte[] handleResponse(HttpResponse response) throws IOException {
        StatusLine status = response.getStatusLine();
        HttpEntity entity = response.getEntity();
        if (status.getStatusCode() >= 300) {
            String body = entity == null ? "" : EntityUtils.toString(entity, AbstractHttpConnector.CHARSET);
            throw new HttpResponseException(status.getStatusCode(), body.isEmpty() ? status.getReasonPhrase() : body);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (entity != null) {
            long length = entity.getContentLength();
            if (progressBar != null) {
                progressBar.setMinimum(0);
                progressBar.setMaximum((int) Math.max(length, 0));
                progressBar.setIndeterminate(length < 0);
                if (message != null) {
                    progressBar.setString(message);
                }
            }
            try (InputStream in = entity.getContent()) {
                byte[] buffer = new byte[BUFFER_SIZE];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (cancelled != null && cancelled.isTrue()) {
                        throw new CancelledException();
                    }
                    out.write(buffer, 0, n);
                    if (progressBar != null) {
                        progressBar.setValue(out.size());
                    }
                }
            }
        }
        byte[] data = out.toByteArray();
        if (compressed) {
            try {
                data = ByteArray.uncompress(data, true);
            } catch (DataFormatException e) {
                throw new IOException("Corrupt compressed data", e);
            }
        }
        if (saveTo != null) {
            FileUtils.writeByteArrayToFile(saveTo, data);
        }
        return data;
    }
}
