package com.wellarel.api.webapi;

/**
 * Signature configuration shared by the APIs signed with an application id and key.
 */
public abstract class CommonSignatureConfig implements SignatureConfig {

    public static final String SIGNATURE_ALGORITHM = "HmacSHA256";
    public static final String SIGNATURE_PARAM = "signature";
    public static final String APP_ID_PARAM = "appId";

    @Override
    public String getAlgorithm() {
        return SIGNATURE_ALGORITHM;
    }

    @Override
    public String getSignatureName() {
        return SIGNATURE_PARAM;
    }

    @Override
    public String getIdParameterName() {
        return APP_ID_PARAM;
    }
}
