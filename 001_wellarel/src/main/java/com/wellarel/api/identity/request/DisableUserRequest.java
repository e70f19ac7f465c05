/*
 * Request for the disable-user action. Its only parameter besides the action is the id of the user
 * to disable, given at construction.
 */
package com.wellarel.api.identity.request;

import com.wellarel.api.webapi.RequestObject;

public class DisableUserRequest extends AbstractUserRequest {

	private String userId;

	public DisableUserRequest(String userId) {
		super();
		this.userId = userId;
	}

	public static final String DISABLE_USER = "disable-user";

	@RequestObject.RequestParameter
	public String getUserId() {
		return userId;
	}

	@RequestObject.RequestParameter
	@Override
	public String getAction() { 
		return DISABLE_USER;
	}
}
