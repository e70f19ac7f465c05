/*
 * Variant of ClientSupportAPI that signs requests with a LicenseAPISignatureConfig built from an
 * application id instead of an activation id; it inherits every API method unchanged.
 */
package com.wellarel.api.license.client;

import com.wellarel.api.license.LicenseAPISignatureConfig;
import com.wellarel.api.webapi.SignatureConfig;

import java.security.GeneralSecurityException;
import java.security.Key;

public class ServerClientSupportAPI extends ClientSupportAPI {

    public ServerClientSupportAPI(String url, String applicationId, String key) throws GeneralSecurityException {
        super(url, applicationId, key);
    }

    @Override
    protected SignatureConfig createSignatureConfig(String applicationId, Key key) {
        return new LicenseAPISignatureConfig(applicationId, key);
    }
}
