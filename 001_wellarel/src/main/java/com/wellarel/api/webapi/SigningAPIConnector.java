package com.wellarel.api.webapi;

import java.util.Date;

import org.apache.http.Header;
import org.apache.http.client.utils.DateUtils;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Connector to one endpoint of a server that signs every request through an {@link AddSignatureInterceptor}
 * and sends the API version in the <code>x-fmt-apiVer</code> header.
 */
public class SigningAPIConnector extends APIConnector {

    private static final String API_VERSION_HEADER = String.format(SignatureUtils.X_FMT_HEADER, "apiVer");

    private SignatureConfig config;
    private AddSignatureInterceptor signer;
    private String apiVer;
    private Date lastResponseDate;

    public SigningAPIConnector(ServerConnector server, String endpoint, SignatureConfig config, String apiVersion) {
        super(server, endpoint);
        this.config = config;
        this.apiVer = apiVersion;
        // signer is created by configureClient during super construction
        this.signer.setConfig(config);
    }

    @Override
    protected void configureClient(DefaultHttpClient client) {
        super.configureClient(client);
        client.addRequestInterceptor((request, context) -> {
            if (apiVer != null) {
                request.setHeader(API_VERSION_HEADER, apiVer);
            }
        });
        signer = new AddSignatureInterceptor();
        client.addRequestInterceptor(signer);
        client.addResponseInterceptor((response, context) -> {
            Header date = response.getFirstHeader("Date");
            if (date != null) {
                lastResponseDate = DateUtils.parseDate(date.getValue());
            }
        });
    }

    public SignatureConfig getConfig() {
        return config;
    }

    public void setApiVer(String apiVer) {
        this.apiVer = apiVer;
    }

    /**
     * @return the server's time of the last response (its Date header), or null before the first response
     */
    public Date getLastResponseDate() {
        return lastResponseDate;
    }
}
