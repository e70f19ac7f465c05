/*
 * Request object for the complete-paypal-checkout-transaction action, built on
 * AbstractActivationRequest. It carries a checkout token, the payer id and the cart's GUID as
 * annotated parameters.
 */
package com.wellarel.api.store.request;

import com.wellarel.api.license.activation.request.AbstractActivationRequest;

/**
 * Completes a PayPal checkout, paying for a cart.
 */
public class CompletePaypalCheckoutTransactionRequest extends AbstractActivationRequest {
	public static final String COMPLETE_PAYPAL_CHECKOUT_TRANSACTION = "complete-paypal-checkout-transaction";

	private String token;
	private String payerId;
	private String cartGuid;

	/**
	 * No arguments go to the superclass, so its no-arg constructor runs implicitly, and the three
	 * strings are stored without any check.
	 */
	public CompletePaypalCheckoutTransactionRequest(String token, String payerId, String cartGuid) {
		this.token = token;
		this.payerId = payerId;
		this.cartGuid = cartGuid;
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
	public String getCartGuid() {
		return cartGuid;
	}

	@RequestParameter
	@Override
	public String getAction() {
		return COMPLETE_PAYPAL_CHECKOUT_TRANSACTION;
	}
}
