/*
 * Holds the settings for signing identity API requests with HmacSHA256: the fixed algorithm and
 * parameter names, plus the app id and key each instance carries. An instance made with the
 * no-argument constructor returns null from getKey and getIdParameterValue until setAppId and
 * setKeyString are called.
 */
package com.wellarel.api.identity;

import com.wellarel.api.webapi.KeyUtil;
import com.wellarel.api.webapi.SignatureConfig;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

public class IdentityAPISignatureConfig implements SignatureConfig {
	
	public static final String SIGNATURE_ALGORITHM = "HmacSHA256";
	public static final String SIGNATURE_PARAM     = "signature";
	public static final String APP_ID_PARAM        = "appId";
	
	private String appId;
	private Key    key;
	
	public IdentityAPISignatureConfig() {
	}
	
	public IdentityAPISignatureConfig(String appId, Key key) {
		this.appId = appId;
		this.key = key;
	}
	
	@Override
	public Key getKey() {
		return key;
	}
	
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
	
	@Override
	public String getIdParameterValue() {
		return appId;
	}
	
	public void setAppId(String appId) {
		this.appId = appId;
	}
	
	/**
	 * Replaces any key set earlier. If decoding throws, the assignment never runs, so the previous
	 * key stays in place.
	 */
	public void setKeyString(String key) throws InvalidKeyException, InvalidKeySpecException, NoSuchAlgorithmException {
		this.key = KeyUtil.decode(key);
	}
}
