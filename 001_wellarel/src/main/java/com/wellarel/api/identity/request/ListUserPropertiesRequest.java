/*
 * Asks for the properties of one user, optionally narrowed to names starting with a prefix, under
 * the action list-user-properties.
 */
package com.wellarel.api.identity.request;

import com.wellarel.api.webapi.RequestObject;

public class ListUserPropertiesRequest extends AbstractUserRequest {

	private String userId;
	private String filter;

	/**
	 * @param filter lists only the properties whose name starts with it; null for all
	 */
	public ListUserPropertiesRequest(String userId, String filter) {
		super();
		this.userId = userId;
		this.filter = filter;
	}

	public static final String LIST_USER_PROPERTIES = "list-user-properties";

	@RequestObject.RequestParameter
	public String getUserId() {
		return userId;
	}

	/**
	 * Marked optional, unlike the user id, because null here means no filtering.
	 */
	@RequestObject.RequestParameter(optional = true)
	public String getFilter() {
		return filter;
	}

	@RequestObject.RequestParameter
	@Override
	public String getAction() { 
		return LIST_USER_PROPERTIES;
	}
}
