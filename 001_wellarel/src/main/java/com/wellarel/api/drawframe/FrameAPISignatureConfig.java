/*
 * Holds the application id and signing key that FrameAPIClient passes in, and exposes them through
 * the two overrides of the common signature config.
 */
package com.wellarel.api.drawframe;

import com.wellarel.api.webapi.CommonSignatureConfig;

import java.security.Key;

public class FrameAPISignatureConfig extends CommonSignatureConfig {

    private String appId;

    private Key key;

    /**
     * Leaves appId and key null, so both getters return null until fields are set another way.
     */
    public FrameAPISignatureConfig() {

    }

    public FrameAPISignatureConfig(String appId, Key key) {
        this.appId = appId;
        this.key = key;
    }

    @Override
    public Key getKey() {
        return key;
    }


    /**
     * The application id is what gets reported as the id parameter value.
     */
    @Override
    public String getIdParameterValue() {
        return appId;
    }
}
