/*
 * Request for the list-user-contacts action of one user, with an optional contact type to narrow
 * the list. Both values are fixed at construction.
 */
package com.wellarel.api.identity.request;

import com.wellarel.api.webapi.RequestObject;

public class ListUserContactsRequest extends AbstractUserRequest {

	private String userId;
	private String type;

	/**
	 * @param type lists only the contacts of this type; null for all
	 */
	public ListUserContactsRequest(String userId, String type) {
		super();
		this.userId = userId;
		this.type = type;
	}

	public static final String LIST_USER_CONTACTS = "list-user-contacts";

	@RequestObject.RequestParameter
	public String getUserId() {
		return userId;
	}

	/**
	 * Marked optional, so the type may be null while the user id stays required.
	 */
	@RequestObject.RequestParameter(optional = true)
	public String getType() {
		return type;
	}

	@RequestObject.RequestParameter
	@Override
	public String getAction() { 
		return LIST_USER_CONTACTS;
	}
}
