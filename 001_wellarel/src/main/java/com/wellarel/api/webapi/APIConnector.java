package com.wellarel.api.webapi;

/**
 * Connector to one endpoint of a server; requests are not signed.
 */
public class APIConnector extends AbstractAPIConnector {

    private String endpoint;

    /**
     * @param server   the server
     * @param endpoint the path of the endpoint on the server, e.g. /profile
     */
    public APIConnector(ServerConnector server, String endpoint) {
        super(server);
        this.endpoint = endpoint;
    }

    @Override
    protected StringBuilder composeBaseURL(RequestObject ro) throws APIException {
        return super.composeBaseURL(ro).append(endpoint);
    }
}
