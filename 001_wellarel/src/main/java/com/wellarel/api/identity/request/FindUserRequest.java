/*
 * Request for the find-user action that searches by one e-mail address, fixed at construction.
 * Unlike FindUsersRequest, it takes no free search text.
 */
package com.wellarel.api.identity.request;

import com.wellarel.api.webapi.RequestObject;

public class FindUserRequest extends AbstractUserRequest {

	private String email;

	public FindUserRequest(String email) {
		super();
		this.email = email;
	}

	public static final String FIND_USER = "find-user";

	@RequestObject.RequestParameter
	public String getEmail() {
		return email;
	}

	@RequestObject.RequestParameter
	@Override
	public String getAction() { 
		return FIND_USER;
	}
}
