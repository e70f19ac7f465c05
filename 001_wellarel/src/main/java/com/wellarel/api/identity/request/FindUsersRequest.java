/*
 * Request for the find-users action. Its only parameter besides the action name is a search
 * string, fixed at construction.
 */
package com.wellarel.api.identity.request;

import com.wellarel.api.webapi.RequestObject;

public class FindUsersRequest extends AbstractUserRequest {

	private String search;

	public FindUsersRequest(String search) {
		super();
		this.search = search;
	}

	public static final String FIND_USERS = "find-users";

	@RequestObject.RequestParameter
	public String getSearch() {
		return search;
	}

	@RequestObject.RequestParameter
	@Override
	public String getAction() { 
		return FIND_USERS;
	}
}
