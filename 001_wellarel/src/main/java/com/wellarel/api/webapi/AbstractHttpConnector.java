package com.wellarel.api.webapi;

import java.util.logging.Logger;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.HttpProtocolParams;

/**
 * Base of the HTTP connectors: owns the HTTP client, built from {@link #createConnectionManager()}
 * and configured by {@link #configureClient(DefaultHttpClient)}.
 */
public abstract class AbstractHttpConnector {

    public static final String CHARSET = "UTF-8";

    protected Logger log = Logger.getLogger(getClass().getName());
    protected DefaultHttpClient httpClient;

    public AbstractHttpConnector() {
        httpClient = new DefaultHttpClient(createConnectionManager());
        configureClient(httpClient);
    }

    /**
     * @return the connection manager of the HTTP client
     */
    protected ClientConnectionManager createConnectionManager() {
        return new PoolingClientConnectionManager();
    }

    /**
     * Configures the HTTP client; subclasses add their interceptors here.
     *
     * @param client the client to configure
     */
    protected void configureClient(DefaultHttpClient client) {
        HttpProtocolParams.setContentCharset(client.getParams(), CHARSET);
        HttpProtocolParams.setHttpElementCharset(client.getParams(), CHARSET);
    }

    public DefaultHttpClient getHttpClient() {
        return httpClient;
    }
}
