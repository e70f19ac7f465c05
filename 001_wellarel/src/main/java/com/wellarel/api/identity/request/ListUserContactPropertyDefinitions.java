/*
 * Request for the list-defined-user-contact-properties action. Its only parameter besides the
 * action is an optional contact type. Unlike the other requests here, it takes no user id, and its
 * class name has no Request suffix.
 */
package com.wellarel.api.identity.request;

import com.wellarel.api.webapi.RequestObject;

public class ListUserContactPropertyDefinitions extends AbstractUserRequest {

	private String contactType;

	/**
	 * @param contactType lists only the definitions for this contact type; null for all
	 */
	public ListUserContactPropertyDefinitions(String contactType) {
		super();
		this.contactType = contactType;
	}

	public static final String LIST_DEFINED_USER_CONTACT_PROPERTIES = "list-defined-user-contact-properties";

	@RequestObject.RequestParameter(optional = true)
	public String getContactType() {
		return contactType;
	}

	@RequestObject.RequestParameter
	@Override
	public String getAction() { 
		return LIST_DEFINED_USER_CONTACT_PROPERTIES;
	}
}
