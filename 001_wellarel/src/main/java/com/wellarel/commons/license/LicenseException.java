package com.wellarel.commons.license;

/**
 * A licence could not be obtained, read or used. Carries an internal message and one for the customer.
 */
public class LicenseException extends Exception {
	private final String customerMessage;

	/**
	 * @param internalMsg what went wrong, for the log
	 * @param customerMsg what the customer is shown
	 */
	public LicenseException(String internalMsg, String customerMsg) {
		super(internalMsg);
		this.customerMessage = customerMsg;
	}

	public String getCustomerMessage() {
		return customerMessage;
	}
}
