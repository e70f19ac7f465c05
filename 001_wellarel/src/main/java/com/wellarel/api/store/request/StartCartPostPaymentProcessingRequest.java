/*
 * Identifies a cart by guid for the "start-cart-post-payment-processing" action; the guid is set
 * once by the constructor and returned by a required @RequestParameter getter, with getAction
 * supplying the fixed action name.
 */
package com.wellarel.api.store.request;

import com.wellarel.api.license.activation.request.AbstractActivationRequest;

/**
 * Starts the processing of a paid cart (licences, e-mails).
 */
public class StartCartPostPaymentProcessingRequest extends AbstractActivationRequest {
	public static final String START_CART_POST_PAYMENT_PROCESSING = "start-cart-post-payment-processing";

	private String cartGuid;

	public StartCartPostPaymentProcessingRequest(String cartGuid) {
		this.cartGuid = cartGuid;
	}

	@RequestParameter
	public String getCartGuid() {
		return cartGuid;
	}

	@RequestParameter
	@Override
	public String getAction() {
		return START_CART_POST_PAYMENT_PROCESSING;
	}
}
