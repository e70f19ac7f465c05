/*
 * Request for the modify-user-password action, with a user id and the new password as required
 * parameters. The password can be replaced after construction through setPassword.
 */
package com.wellarel.api.identity.request;

import com.wellarel.api.webapi.RequestObject;

public class ModifyUserPasswordRequest extends AbstractUserRequest {

	private String userId;
	private String password;

	public ModifyUserPasswordRequest(String userId, String password) {
		super();
		this.userId = userId;
		this.password = password;
	}

	public static final String MODIFY_USER_PASSWORD = "modify-user-password";

	@RequestObject.RequestParameter
	public String getUserId() {
		return userId;
	}

	/**
	 * Required here, whereas the same parameter is optional in ModifyUserRequest.
	 */
	@RequestObject.RequestParameter
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@RequestObject.RequestParameter
	@Override
	public String getAction() { 
		return MODIFY_USER_PASSWORD;
	}
}
