/*
 * Names a user and an account by their ids for the "get-user-renewal-info-from-app" action. Both
 * ids are set only through the constructor and read back through getters marked @RequestParameter
 * with no optional flag, unlike the e-mail and password form of the renewal-info request.
 */
package com.wellarel.api.store.request;

import com.wellarel.api.license.activation.request.AbstractActivationRequest;

/**
 * Asks for the renewal information of a user for an account, from an application.
 */
public class GetUserRenewalInfoFromAppRequest extends AbstractActivationRequest {
	public static final String GET_USER_RENEWAL_INFO_FROM_APP = "get-user-renewal-info-from-app";

	private String userId;
	private String accountSalesforceId;

	public GetUserRenewalInfoFromAppRequest(String userId, String accountSalesforceId) {
		this.userId = userId;
		this.accountSalesforceId = accountSalesforceId;
	}

	@RequestParameter
	public String getUserId() {
		return userId;
	}

	@RequestParameter
	public String getAccountSalesforceId() {
		return accountSalesforceId;
	}

	@RequestParameter
	@Override
	public String getAction() {
		return GET_USER_RENEWAL_INFO_FROM_APP;
	}
}
