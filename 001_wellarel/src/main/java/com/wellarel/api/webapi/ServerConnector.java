package com.wellarel.api.webapi;

/**
 * Holds the address of a remote server.
 */
public class ServerConnector {

    private String serverURL;

    /**
     * @param url base URL of the server, e.g. http://localhost:8080
     */
    public ServerConnector(String url) {
        this.serverURL = url;
    }

    public String getServerURL() {
        return serverURL;
    }
}
