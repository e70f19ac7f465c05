/*
 * Wraps one account identifier in an action request: the constructor stores it, getSalesforceId
 * returns it as a required @RequestParameter, and getAction always returns
 * "get-account-renewal-items".
 */
package com.wellarel.api.store.request;

import com.wellarel.api.license.activation.request.AbstractActivationRequest;

/**
 * Asks for the items of an account that can be renewed.
 */
public class GetAccountRenewalItemsRequest extends AbstractActivationRequest {
	public static final String GET_ACCOUNT_RENEWAL_ITEMS = "get-account-renewal-items";

	private String salesforceId;

	public GetAccountRenewalItemsRequest(String salesforceId) {
		this.salesforceId = salesforceId;
	}

	@RequestParameter
	public String getSalesforceId() {
		return salesforceId;
	}

	@RequestParameter
	@Override
	public String getAction() {
		return GET_ACCOUNT_RENEWAL_ITEMS;
	}
}
