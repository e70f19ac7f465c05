/*
 * Holds the reply to an activation info lookup, with product, secret, user id and account id
 * mapped as XML attributes by the Simple XML framework. The three-argument constructor leaves
 * accountId null, and setSecret is the only way to alter a field after construction.
 */
package com.wellarel.api.license.activation.xml;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

public class GetActivationInfoResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	@Attribute
	private String product;
	@Attribute
	private String secret;
	@Attribute
	private String userId;
	@Attribute
	private String accountId;

	/**
	 * Simple XML can instantiate classes through a private no-argument constructor and fill fields
	 * reflectively, which this one allows.
	 */
	private GetActivationInfoResponse() {		
	}
	
	public GetActivationInfoResponse(String product, String secret, String userId) {
		this.product = product;
		this.secret = secret;
		this.userId = userId;
	}	

	public GetActivationInfoResponse(String product, String secret, String userId, String accountId) {
		this.product = product;
		this.secret = secret;
		this.userId = userId;
		this.accountId = accountId;
	}	
	
	public void setSecret(String secret) {
		this.secret = secret;
	}

	public String getProduct() {
		return product;
	}

	public String getSecret() {
		return secret;
	}

	public String getUserId() {
		return userId;
	}

	public String getAccountId() {
		return accountId;
	}
}
