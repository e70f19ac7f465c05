/*
 * Pairs the token and payer id of a PayPal checkout into an action request; both getters and
 * getAction carry @RequestParameter without the optional flag, and getAction returns
 * "get-paypal-checkout-details".
 */
package com.wellarel.api.store.request;

import com.wellarel.api.license.activation.request.AbstractActivationRequest;

/**
 * Asks for the details of a PayPal checkout.
 */
public class GetPaypalCheckoutDetailsRequest extends AbstractActivationRequest {
	public static final String GET_PAYPAL_CHECKOUT_DETAILS = "get-paypal-checkout-details";

	private String token;
	private String payerId;

	public GetPaypalCheckoutDetailsRequest(String token, String payerId) {
		this.token = token;
		this.payerId = payerId;
	}

	@RequestParameter
	public String getToken() {
		return token;
	}

	@RequestParameter
	public String getPayerId() {
		return payerId;
	}

	@RequestParameter
	@Override
	public String getAction() {
		return GET_PAYPAL_CHECKOUT_DETAILS;
	}
}
