/*
 * Content-store client that keeps every call of ContentStoreClient but signs requests with a
 * ContentSignatureConfig built from an app id, instead of an activation id.
 */
package com.wellarel.api.contentStore;

import com.wellarel.api.content.ContentSignatureConfig;
import com.wellarel.api.webapi.SignatureConfig;

import java.security.GeneralSecurityException;
import java.security.Key;

public class ServerContentStoreClient extends ContentStoreClient {
    
    public ServerContentStoreClient(String url, String appId, String key) 
            throws GeneralSecurityException {
        super(url, appId, key);
    }
    
    @Override
    protected SignatureConfig createSignatureConfig(String appId, Key key) {
        return new ContentSignatureConfig(appId, key);
    }
}
