/*
 * Activation details for a product and user, carried as XML attributes and also Java-serializable.
 * One constructor fills a key and the other a secret plus account id, which is why key, secret and
 * accountId are optional attributes while product and userId are required.
 */
package com.wellarel.api.license.activation.xml;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

public class GetActivationInfoResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	@Attribute private String product;
	@Attribute(required = false) private String key;
	@Attribute(required = false) private String secret;
	@Attribute private String userId;
	@Attribute(required = false) private String accountId;
	
	@SuppressWarnings("unused")
	private GetActivationInfoResponse() { }
	
	public GetActivationInfoResponse(String product, String key, String userId) {
		this.product = product;
		this.key = key;
		this.userId = userId;
	}

	public GetActivationInfoResponse(String product, String secret, String userId, String accountId) {
		this.product = product;
		this.secret = secret;
		this.userId = userId;
		this.accountId = accountId;
	}

	public String getProduct() {
		return product;
	}

	public String getKey() {
		return key;
	}

	public String getSecret() {
		return secret;
	}

	/**
	 * The only mutator, so secret can be replaced after construction while every other field stays
	 * as built.
	 */
	public void setSecret(String secret) {
		this.secret = secret;
	}

	public String getUserId() {
		return userId;
	}

	public String getAccountId() {
		return accountId;
	}

}
