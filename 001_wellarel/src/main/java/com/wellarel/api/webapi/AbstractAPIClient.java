package com.wellarel.api.webapi;

import java.security.GeneralSecurityException;
import java.security.Key;

public abstract class AbstractAPIClient {

    private String url;
    private String appId;
    private String key;
    private ServerConnector server;
    protected SigningAPIConnector connector;

    /**
     * Creates a API client.
     *
     * @param url   The API url
     * @param appId The Application Id
     * @param key   Application Key
     */
    public AbstractAPIClient(String url, String appId, String key) throws GeneralSecurityException {
        this.url = url;
        this.key = key;
        this.appId = appId;

        // Runs the subclass's initConnectors before the subclass's own fields are initialized, so
        // implementations may only rely on state set in this constructor.
        initConnectors();
    }

    /**
     * Initializes the internal connectors.
     */
    protected void initConnectors(String endpoint, String apiVersion) throws GeneralSecurityException {
        // The server has to exist first because the API connector is built around it.
        initServerConnector();
        initAPIConnector(endpoint, apiVersion);
    }

    /**
     * Abstract method to init connectors.
     */
    abstract protected void initConnectors() throws GeneralSecurityException;

    /**
     * Initializes the server connector.
     */
    private void initServerConnector() {
        if (url != null && server == null) {
            server = new ServerConnector(url);
        }
    }

    /**
     * Initializes the API connector.
     */
    private void initAPIConnector(String endpoint, String apiVersion) throws GeneralSecurityException {
        // Without both an app id and a key the connector stays null, and getConnector returns
        // null.
        if (connector == null && appId != null && key != null) {
            connector = new SigningAPIConnector(server, endpoint, createSignatureConfig(appId, KeyUtil.decode(key)), apiVersion);
        }
    }

    /**
     * Called only while no connector exists and both app id and key are set; it receives the
     * decoded key, not the key string.
     */
    protected abstract SignatureConfig createSignatureConfig(String appId, Key key);

    /**
     * @return The internal connector for the API.
     */
    public APIConnector getConnector() {
        return connector;
    }

    /**
     * @return The connector used as part of the API client.
     */
    public ServerConnector getServer() {
        return server;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) throws GeneralSecurityException {
        this.appId = appId;
        initConnectors();
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) throws GeneralSecurityException {
        this.key = key;
        initConnectors();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) throws GeneralSecurityException {
        this.url = url;
        // Both are cleared so the null checks in the init methods build a new server and connector
        // for the new URL.
        this.server = null;
        this.connector = null;
        initConnectors();
    }

}
