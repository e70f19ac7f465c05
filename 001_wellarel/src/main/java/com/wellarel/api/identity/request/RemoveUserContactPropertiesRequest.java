/*
 * Request for the remove-user-contact-properties action. It lists the names of the properties to
 * remove from one contact of a user.
 */
package com.wellarel.api.identity.request;

import com.wellarel.api.webapi.RequestObject;

import java.util.List;

public class RemoveUserContactPropertiesRequest extends AbstractUserRequest {

	private String userId;
	private int contactId;
	private List<String> properties;

	public RemoveUserContactPropertiesRequest(String userId, int contactId, List<String> properties) {
		super();
		this.userId = userId;
		this.contactId = contactId;
		this.properties = properties;
	}

	public static final String REMOVE_USER_CONTACT_PROPERTIES = "remove-user-contact-properties";

	@RequestObject.RequestParameter
	public String getUserId() {
		return userId;
	}

	@RequestObject.RequestParameter
	public int getContactId() {
		return contactId;
	}

	/**
	 * A required parameter named property. Each entry is a property name alone, unlike the
	 * name-to-value maps of the set and modify requests.
	 */
	@RequestObject.RequestParameter(name="property")
	public List<String> getProperties() {
		return properties;
	}

	@RequestObject.RequestParameter
	@Override
	public String getAction() { 
		return REMOVE_USER_CONTACT_PROPERTIES;
	}
}
