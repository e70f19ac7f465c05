/*
 * Builds the "get-user-renewal-info" action in one of two shapes, by e-mail and password or by
 * user id. Each constructor fills only its own fields and leaves the others null, which is why all
 * three getters are marked optional.
 */
package com.wellarel.api.store.request;

import com.wellarel.api.license.activation.request.AbstractActivationRequest;

/**
 * Asks for the renewal information of a user, found by e-mail and password or by id.
 */
public class GetUserRenewalInfoRequest extends AbstractActivationRequest {
	public static final String GET_USER_RENEWAL_INFO = "get-user-renewal-info";

	private String email;
	private String password;
	private String userId;

	public GetUserRenewalInfoRequest(String email, String password) {
		this.email = email;
		this.password = password;
	}

	/**
	 * The id form leaves email and password null.
	 */
	public GetUserRenewalInfoRequest(String userId) {
		this.userId = userId;
	}

	@RequestParameter(optional = true)
	public String getEmail() {
		return email;
	}

	@RequestParameter(optional = true)
	public String getPassword() {
		return password;
	}

	@RequestParameter(optional = true)
	public String getUserId() {
		return userId;
	}

	@RequestParameter
	@Override
	public String getAction() {
		return GET_USER_RENEWAL_INFO;
	}
}
