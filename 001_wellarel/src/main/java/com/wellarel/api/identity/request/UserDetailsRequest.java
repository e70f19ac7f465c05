package com.wellarel.api.identity.request;

import com.wellarel.api.webapi.RequestObject;

public class UserDetailsRequest extends AbstractUserRequest {

	private String userId;
	private boolean refresh;

	public UserDetailsRequest(String userId) {
		super();
		this.userId = userId;
	}

	public static final String USER_DETAILS = "user-details";

	@RequestObject.RequestParameter
	public String getUserId() {
		return userId;
	}

	/**
	 * @return true to have the server re-read the user instead of returning its cached copy
	 */
	@RequestObject.RequestParameter
	public boolean isRefresh() {
		return refresh;
	}

	public void setRefresh(boolean refresh) {
		this.refresh = refresh;
	}

	@RequestObject.RequestParameter
	@Override
	public String getAction() { 
		return USER_DETAILS;
	}
}
