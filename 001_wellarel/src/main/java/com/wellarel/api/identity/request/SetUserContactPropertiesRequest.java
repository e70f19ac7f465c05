/*
 * Request for the set-user-contact-properties action. It gives a map from property name to value
 * for one contact of a user.
 */
package com.wellarel.api.identity.request;

import com.wellarel.api.webapi.RequestObject;

import java.util.Map;

public class SetUserContactPropertiesRequest extends AbstractUserRequest {

	private String userId;
	private int contactId;
	private Map<String, String> properties;

	public SetUserContactPropertiesRequest(String userId, int contactId, Map<String, String> properties) {
		super();
		this.userId = userId;
		this.contactId = contactId;
		this.properties = properties;
	}

	public static final String SET_USER_CONTACT_PROPERTIES = "set-user-contact-properties";

	@RequestObject.RequestParameter
	public String getUserId() {
		return userId;
	}

	@RequestObject.RequestParameter
	public int getContactId() {
		return contactId;
	}

	/**
	 * Required here, while the same map is optional in ModifyUserContactRequest. Both requests use
	 * the parameter name property.
	 */
	@RequestObject.RequestParameter(name="property")
	public Map<String, String> getProperties() {
		return properties;
	}

	@RequestObject.RequestParameter
	@Override
	public String getAction() { 
		return SET_USER_CONTACT_PROPERTIES;
	}
}
