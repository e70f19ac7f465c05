/*
 * Runs before each request is sent, once setConfig has supplied a configuration. process gathers
 * the strings to sign in a fixed order (query pairs, then form pairs, then the id pair), keeps the
 * raw bytes of any other body, and passes both to SignatureUtils.computeSignature with the
 * configuration; the result and the id go into headers.
 */
package com.wellarel.api.webapi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.protocol.HttpContext;

/**
 * Signs each request: the signature covers the query and form parameters as <code>name=value</code>
 * (with the signer's id), or the raw body for any other entity, and is sent with the id in the
 * <code>x-fmt-&lt;name&gt;</code> headers. A request is sent unsigned when the configuration has no key.
 */
public class AddSignatureInterceptor implements HttpRequestInterceptor {

    private SignatureConfig config;

    public void setConfig(SignatureConfig config) {
        this.config = config;
    }

    @Override
    public void process(HttpRequest request, HttpContext context) throws HttpException, IOException {
        // Without a configuration or a key nothing is added, so the request leaves with neither an
        // id nor a signature header.
        if (config == null || config.getKey() == null) {
            return;
        }
        List<String> toSign = new ArrayList<String>();
        byte[] data = null;

        // Query pairs are URL-decoded before signing: ?a=1&b=x%20y gives "a=1" and "b=x y".
        for (NameValuePair pair : URLEncodedUtils.parse(URI.create(request.getRequestLine().getUri()), AbstractHttpConnector.CHARSET)) {
            toSign.add(pair.getName() + "=" + pair.getValue());
        }
        if (request instanceof HttpEntityEnclosingRequest && ((HttpEntityEnclosingRequest) request).getEntity() != null) {
            HttpEntity entity = ((HttpEntityEnclosingRequest) request).getEntity();
            ContentType type = ContentType.get(entity);
            // A body with no content type is treated as raw bytes, not as a form.
            if (type != null && SignatureUtils.FORM_URLENCODED.equals(type.getMimeType())) {
                for (NameValuePair pair : URLEncodedUtils.parse(entity)) {
                    toSign.add(pair.getName() + "=" + pair.getValue());
                }
            } else {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                // Writing a streaming body out consumes it, so it is swapped for a byte-array copy
                // with the same content type; otherwise a body readable only once would have
                // nothing left to send.
                entity.writeTo(body);
                data = body.toByteArray();
                ByteArrayEntity buffered = new ByteArrayEntity(data);
                buffered.setContentType(entity.getContentType());
                ((HttpEntityEnclosingRequest) request).setEntity(buffered);
            }
        }
        toSign.add(config.getIdParameterName() + "=" + config.getIdParameterValue());

        try {
            request.setHeader(String.format(SignatureUtils.X_FMT_HEADER, config.getIdParameterName()), config.getIdParameterValue());
            request.setHeader(String.format(SignatureUtils.X_FMT_HEADER, config.getSignatureName()), SignatureUtils.computeSignature(toSign, data, config));
        } catch (Exception e) {
            throw new HttpException("Cannot sign the request", e);
        }
    }
}
