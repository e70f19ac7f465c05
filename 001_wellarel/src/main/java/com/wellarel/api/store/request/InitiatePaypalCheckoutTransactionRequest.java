/*
 * Bundles a payment with the two URLs the buyer can be sent back to, under the
 * "initiate-paypal-checkout-transaction" action. All three values come from the constructor and
 * are read back through required @RequestParameter getters; unlike the other store requests, one
 * of them, getPaymentInfo, returns a PaymentInfo object rather than a String.
 */
package com.wellarel.api.store.request;

import com.wellarel.api.store.paypal.PaymentInfo;
import com.wellarel.api.license.activation.request.AbstractActivationRequest;

/**
 * Starts a PayPal checkout for a payment; PayPal sends the buyer back to the return or the cancel URL.
 */
public class InitiatePaypalCheckoutTransactionRequest extends AbstractActivationRequest {
	public static final String INITIATE_PAYPAL_CHECKOUT_TRANSACTION = "initiate-paypal-checkout-transaction";

	private String returnUrl;
	private String cancelUrl;
	private PaymentInfo paymentInfo;

	public InitiatePaypalCheckoutTransactionRequest(String returnUrl, String cancelUrl, PaymentInfo paymentInfo) {
		this.returnUrl = returnUrl;
		this.cancelUrl = cancelUrl;
		this.paymentInfo = paymentInfo;
	}

	@RequestParameter
	public String getReturnUrl() {
		return returnUrl;
	}

	@RequestParameter
	public String getCancelUrl() {
		return cancelUrl;
	}

	@RequestParameter
	public PaymentInfo getPaymentInfo() {
		return paymentInfo;
	}

	@RequestParameter
	@Override
	public String getAction() {
		return INITIATE_PAYPAL_CHECKOUT_TRANSACTION;
	}
}
