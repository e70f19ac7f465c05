package com.wellarel.api.webapi;

import java.security.Key;

/**
 * Describes how the requests of an API are signed.
 */
public interface SignatureConfig {

    /**
     * @return the key the signature is computed with
     */
    Key getKey();

    /**
     * @return the MAC algorithm, e.g. HmacSHA256
     */
    String getAlgorithm();

    /**
     * @return the name under which the signature is sent
     */
    String getSignatureName();

    /**
     * @return the name under which the id of the signer is sent
     */
    String getIdParameterName();

    /**
     * @return the id of the signer (application or activation id)
     */
    String getIdParameterValue();
}
