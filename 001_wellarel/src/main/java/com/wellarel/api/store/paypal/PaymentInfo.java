package com.wellarel.api.store.paypal;

import com.wellarel.api.webapi.RequestObject;

/**
 * The payment a PayPal checkout is started for; sent as the paymentInfo.* parameters.
 */
public class PaymentInfo implements RequestObject {

	private String amount;
	private String currencyCode;
	private String description;

	/**
	 * @param amount       the amount to pay, e.g. 49.95
	 * @param currencyCode the ISO 4217 code of the currency, e.g. USD
	 * @param description  what is paid for, shown to the buyer
	 */
	public PaymentInfo(String amount, String currencyCode, String description) {
		this.amount = amount;
		this.currencyCode = currencyCode;
		this.description = description;
	}

	@RequestParameter
	public String getAmount() {
		return amount;
	}

	@RequestParameter
	public String getCurrencyCode() {
		return currencyCode;
	}

	@RequestParameter
	public String getDescription() {
		return description;
	}
}
