/*
 * Sends a new password for the user with the given id as the "modify-store-user-password" action;
 * both values are fixed at construction and exposed through required @RequestParameter getters
 * together with getAction.
 */
package com.wellarel.api.store.request;

import com.wellarel.api.license.activation.request.AbstractActivationRequest;

/**
 * Changes the password of a store user.
 */
public class ModifyStoreUserPasswordRequest extends AbstractActivationRequest {
	public static final String MODIFY_STORE_USER_PASSWORD = "modify-store-user-password";

	private String userId;
	private String password;

	public ModifyStoreUserPasswordRequest(String userId, String password) {
		this.userId = userId;
		this.password = password;
	}

	@RequestParameter
	public String getUserId() {
		return userId;
	}

	@RequestParameter
	public String getPassword() {
		return password;
	}

	@RequestParameter
	@Override
	public String getAction() {
		return MODIFY_STORE_USER_PASSWORD;
	}
}
