package com.wellarel.api.messaging;

import com.wellarel.api.identity.IdentityAPISignatureConfig;
import com.wellarel.api.webapi.AbstractAPIClient;
import com.wellarel.api.webapi.SignatureConfig;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.Key;

public class MessagingServerClient extends AbstractAPIClient {
    public static final Double API_VERSION = 1.0D;
    public static final String MESSAGING_API_ENDPOINT = "/messaging";

    public MessagingServerClient(String url, String appId, String key) throws GeneralSecurityException {
        super(url, appId, key);
    }

    @Override
    protected SignatureConfig createSignatureConfig(String appId, Key key) {
        return new IdentityAPISignatureConfig(appId, key);
    }

    @Override
    protected void initConnectors() throws GeneralSecurityException {
        initConnectors(MESSAGING_API_ENDPOINT, API_VERSION.toString());
    }

    public SendMessageStats sendMessage(MessagingRequest ro) throws IOException {
        return connector.post(ro, SendMessageStats.class);
    }

    public GetMessageResponse getMessage(MessagingRequest ro) throws Exception {
        return connector.get(ro, GetMessageResponse.class);
    }
}
