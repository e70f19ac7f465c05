/*
 * Signing settings for activation-level signatures: HMAC-SHA256 keyed by a decoded secret, with
 * the signature sent as "signature" and the id as "activationId". The no-arg constructor loads the
 * id and secret from the License singleton. The second constructor takes a ready key and skips
 * decoding.
 */
package com.wellarel.api.license;

import com.wellarel.api.webapi.KeyUtil;
import com.wellarel.api.webapi.SignatureConfig;
import com.wellarel.commons.license.License;
import com.wellarel.commons.util.UnhandledExceptionHandler;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

public class ActivationSignatureConfig implements SignatureConfig {

	public static final String SIGNATURE_ALGORITHM = "HmacSHA256";
	public static final String SIGNATURE_PARAM = "signature";
	public static final String APP_ID_PARAM = "activationId";
	private String activationId;
	private Key key;
	
	public ActivationSignatureConfig() {
		// When the license is not configured, both activationId and key stay null until the
		// setters are called.
		if (License.getInstance().isConfigured()) {
			this.setActivationId(License.getInstance().getActivationId());
			
			try {
				// The id is set first, so if decoding fails the config has an activation id but a
				// null key.
				this.setKeyString(License.getInstance().getSecret());
			}
			catch (Exception e) {
				// reported through the handler instead of being thrown from the constructor
				new UnhandledExceptionHandler().uncaughtException(e);
			}
		}
	}
	
	public ActivationSignatureConfig(String activationId, Key key) {
		this.activationId = activationId;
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
		return this.activationId;
	}
	
	public void setActivationId(String activationId) {
		this.activationId = activationId;
	}
	
	/**
	 * KeyUtil.decode runs before the assignment, so a bad key string throws and leaves any
	 * previous key unchanged.
	 */
	public void setKeyString(String key) throws InvalidKeyException, InvalidKeySpecException, NoSuchAlgorithmException {
		this.key = KeyUtil.decode(key);
	}

}
