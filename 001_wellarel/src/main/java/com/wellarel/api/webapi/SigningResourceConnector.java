/*
 * Resource API connector whose client signs requests through an interceptor; the constructor
 * depends on configureClient having run inside super(server), since it calls signer.setConfig.
 */
package com.wellarel.api.webapi;

import org.apache.http.impl.client.DefaultHttpClient;

public class SigningResourceConnector extends ResourceAPIConnector {

    private SignatureConfig config;
    /**
     * No initializer, so the instance assigned during super(server) is kept.
     */
    private AddSignatureInterceptor signer;

    public SigningResourceConnector(ServerConnector server, SignatureConfig config) {
        super(server);
        this.config = config;
        this.signer.setConfig(config);
    }

    public SignatureConfig getConfig() {
        return config;
    }

    protected void configureClient(DefaultHttpClient client) {
        super.configureClient(client);
        signer = new AddSignatureInterceptor();
        client.addRequestInterceptor(signer);
    }

}
