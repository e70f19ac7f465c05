/*
 * Signing settings for license API requests: HMAC-SHA256, with the signature in "signature" and
 * the caller's app id in "appId". The no-arg constructor sets neither field, so setAppId and
 * setKeyString must both be called before the config can sign anything.
 */
package com.wellarel.api.license;

import com.wellarel.api.webapi.KeyUtil;
import com.wellarel.api.webapi.SignatureConfig;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

public class LicenseAPISignatureConfig implements SignatureConfig {

	public static final String SIGNATURE_ALGORITHM = "HmacSHA256";
	public static final String SIGNATURE_PARAM = "signature";
	public static final String APP_ID_PARAM = "appId";
	private String appId;
	private Key key;
	

	public LicenseAPISignatureConfig() {
	}
	
	public LicenseAPISignatureConfig(String appId, Key key) {
		super();
		this.appId = appId;
		this.key = key;
	}

	public Key getKey() {
		return this.key;
	}

	public String getAlgorithm() {
		return SIGNATURE_ALGORITHM;
	}

	public String getSignatureName() {
		return SIGNATURE_PARAM;
	}

	public String getIdParameterName() {
		return APP_ID_PARAM;
	}

	public String getIdParameterValue() {
		return this.appId;
	}
	
	public void setAppId(String appId) {
		this.appId = appId;
	}
	
	/**
	 * A string that fails to decode throws before the assignment, keeping the earlier key.
	 */
	public void setKeyString(String key) throws InvalidKeyException, InvalidKeySpecException, NoSuchAlgorithmException {
		this.key = KeyUtil.decode(key);
	}

}
