package com.wellarel.api.store.paypal;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * A started PayPal checkout: its token and the page the buyer is sent to.
 */
@Root(strict = false)
public class TransactionInitiationResult {

	@Attribute
	private String token;

	@Attribute
	private String redirectUrl;

	public TransactionInitiationResult() {
	}

	public TransactionInitiationResult(String token, String redirectUrl) {
		this.token = token;
		this.redirectUrl = redirectUrl;
	}

	public String getToken() {
		return token;
	}

	public String getRedirectUrl() {
		return redirectUrl;
	}
}
