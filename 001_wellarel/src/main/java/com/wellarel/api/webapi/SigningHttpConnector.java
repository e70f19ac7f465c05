/*
 * Sends GET, POST, PUT and DELETE requests through the client built by the superclass, on which a
 * request interceptor is registered so every request that client executes is passed to the signer.
 * The signer is created while the client is configured and gets its configuration only afterwards,
 * in the constructor.
 */
package com.wellarel.api.webapi;

import java.io.IOException;
import java.util.logging.Logger;

import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * HTTP connector that adds a signature to every outgoing request through an {@link AddSignatureInterceptor}.
 */
public class SigningHttpConnector extends AbstractHttpConnector {

    private final Logger log = Logger.getLogger(getClass().getName());
    private SignatureConfig config;
    /**
     * Has no initializer, so the value assigned by configureClient during super() survives; Java
     * runs field initializers only after the superclass constructor returns, so writing = null
     * here would wipe it and the constructor would fail.
     */
    private AddSignatureInterceptor signer;
    
    public SigningHttpConnector(SignatureConfig config) {
        super();
        this.config = config;
        // signer is created by configureClient during super construction
        this.signer.setConfig(config);
    }
    
    public SignatureConfig getConfig() {
        return config;
    }

    /**
     * Runs before this class's constructor body, so config is still null here; the interceptor is
     * therefore created empty and configured later.
     */
    protected void configureClient(DefaultHttpClient client) {
        super.configureClient(client);
        signer = new AddSignatureInterceptor();
        client.addRequestInterceptor(signer);
    }
    
    public String get(final String url) throws IOException {
        // The handler returns the body as text and throws for statuses of 300 and above; trim
        // removes surrounding whitespace such as a trailing newline.
        return get(url, new BasicResponseHandler()).trim();
    }

    public <T> T get(final String url, Class<T> responseType) throws IOException {
        return get(url, new PersisterResponseHandler<T>(responseType));
    }
    
    public <T> T get(final String url, ResponseHandler<T> handler) throws IOException {
        HttpGet httpGet = new HttpGet(url);

        return getHttpClient().execute(httpGet, handler);
    }

    public String post(HttpPost url) throws IOException {
        return post(url, new BasicResponseHandler()).trim();
    }

    public <T> T post(HttpPost url, Class<T> responseType) throws IOException {
        return post(url, new PersisterResponseHandler<T>(responseType));
    }

    public <T> T post(final HttpPost url, ResponseHandler<T> handler) throws IOException {
        return getHttpClient().execute(url, handler);
    }

    public void put(String serverUrl, byte[] bytes) throws IOException {
        HttpPut put = new HttpPut(serverUrl);
        // The body is sent as application/octet-stream; the response body is read and discarded.
        put.setEntity(new ByteArrayEntity(bytes, ContentType.APPLICATION_OCTET_STREAM));
        httpClient.execute(put, new BasicResponseHandler());
    }

    public void delete(String serverUrl) throws IOException {
        httpClient.execute(new HttpDelete(serverUrl), new BasicResponseHandler());
    }

}
