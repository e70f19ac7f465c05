/*
 * Request for the list-user-contact-properties action. It names a user, one of that user's
 * contacts by numeric id, and an optional filter on property names, all fixed at construction.
 */
package com.wellarel.api.identity.request;

import com.wellarel.api.webapi.RequestObject;

public class ListUserContactPropertiesRequest extends AbstractUserRequest {

	private String userId;
	private int contactId;
	private String filter;

	/**
	 * @param filter lists only the properties whose name starts with it; null for all
	 */
	public ListUserContactPropertiesRequest(String userId, int contactId, String filter) {
		super();
		this.userId = userId;
		this.contactId = contactId;
		this.filter = filter;
	}

	public static final String LIST_USER_CONTACT_PROPERTIES = "list-user-contact-properties";

	@RequestObject.RequestParameter
	public String getUserId() {
		return userId;
	}

	/**
	 * As an int, the contact id has no unset state, and 0 is passed like any other id.
	 */
	@RequestObject.RequestParameter
	public int getContactId() {
		return contactId;
	}

	/**
	 * The only optional parameter here, so the filter is the one value that may be left null.
	 */
	@RequestObject.RequestParameter(optional = true)
	public String getFilter() {
		return filter;
	}

	@RequestObject.RequestParameter
	@Override
	public String getAction() { 
		return LIST_USER_CONTACT_PROPERTIES;
	}
}
