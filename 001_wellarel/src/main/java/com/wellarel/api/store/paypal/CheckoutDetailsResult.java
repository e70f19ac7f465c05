/*
 * Non-strict Simple mapping of a checkout's details. Token, amount, currency code and the
 * completed flag are required attributes, while payer id and description may be absent and read as
 * null.
 */
package com.wellarel.api.store.paypal;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * The details of a PayPal checkout: who pays, what, and whether it is completed.
 */
@Root(strict = false)
public class CheckoutDetailsResult {

	@Attribute
	private String token;

	@Attribute(required = false)
	private String payerId;

	/**
	 * The amount is a String, not a number, so it reaches callers exactly as written in the XML
	 * and nothing here rounds it.
	 */
	@Attribute
	private String amount;

	@Attribute
	private String currencyCode;

	@Attribute(required = false)
	private String description;

	@Attribute
	private boolean completed;

	/**
	 * Empty constructor for deserialization; the six-argument constructor fills every field for
	 * code that builds a result directly.
	 */
	public CheckoutDetailsResult() {
	}

	public CheckoutDetailsResult(String token, String payerId, String amount, String currencyCode, String description, boolean completed) {
		this.token = token;
		this.payerId = payerId;
		this.amount = amount;
		this.currencyCode = currencyCode;
		this.description = description;
		this.completed = completed;
	}

	public String getToken() {
		return token;
	}

	public String getPayerId() {
		return payerId;
	}

	public String getAmount() {
		return amount;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public String getDescription() {
		return description;
	}

	public boolean isCompleted() {
		return completed;
	}
}
