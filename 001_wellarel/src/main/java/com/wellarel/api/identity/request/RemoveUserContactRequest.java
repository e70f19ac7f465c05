/*
 * Request for the remove-user-contact action. It names the contact by its int id under the given
 * user, and both values are required and fixed at construction.
 */
package com.wellarel.api.identity.request;

import com.wellarel.api.webapi.RequestObject;

public class RemoveUserContactRequest extends AbstractUserRequest {

	private String userId;
	/**
	 * As an int, the contact id cannot be left unset, and 0 is passed like any other id.
	 */
	private int contactId;

	public RemoveUserContactRequest(String userId, int contactId) {
		super();
		this.userId = userId;
		this.contactId = contactId;
	}

	public static final String REMOVE_USER_CONTACT = "remove-user-contact";

	@RequestObject.RequestParameter
	public String getUserId() {
		return userId;
	}

	@RequestObject.RequestParameter
	public int getContactId() {
		return contactId;
	}

	@RequestObject.RequestParameter
	@Override
	public String getAction() { 
		return REMOVE_USER_CONTACT;
	}
}
