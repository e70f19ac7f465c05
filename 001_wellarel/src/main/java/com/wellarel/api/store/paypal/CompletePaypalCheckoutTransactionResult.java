package com.wellarel.api.store.paypal;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * The outcome of completing a PayPal checkout: paid (with the PayPal transaction id) or not (with the reason).
 */
@Root(strict = false)
public class CompletePaypalCheckoutTransactionResult {

	@Attribute
	private boolean paid;

	@Attribute(required = false)
	private String transactionId;

	@Attribute(required = false)
	private String message;

	public CompletePaypalCheckoutTransactionResult() {
	}

	public CompletePaypalCheckoutTransactionResult(boolean paid, String transactionId, String message) {
		this.paid = paid;
		this.transactionId = transactionId;
		this.message = message;
	}

	public boolean isPaid() {
		return paid;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public String getMessage() {
		return message;
	}
}
