/*
 * Provides the signing key and the identifier value to the shared signature config. Both are set
 * only by the two-argument constructor, and the no-argument form leaves them null.
 */
package com.wellarel.api.content;

import com.wellarel.api.webapi.CommonSignatureConfig;

import java.security.Key;

public class ContentSignatureConfig extends CommonSignatureConfig {

    private String appId;
    private Key key;

    public ContentSignatureConfig() {

    }

    public ContentSignatureConfig(String appId, Key key) {
        this.appId = appId;
        this.key = key;
    }

    @Override
    public Key getKey() {
        return key;
    }

    @Override
    public String getIdParameterValue() {
        return appId;
    }
}
