/*
 * Request for the remove-user-properties action. It gives a user id and the names of the user
 * properties to remove, and it matches RemoveUserContactPropertiesRequest without a contact id.
 */
package com.wellarel.api.identity.request;

import com.wellarel.api.webapi.RequestObject;

import java.util.List;

public class RemoveUserPropertiesRequest extends AbstractUserRequest {

	private String userId;
	private List<String> properties;

	public RemoveUserPropertiesRequest(String userId, List<String> properties) {
		super();
		this.userId = userId;
		this.properties = properties;
	}

	public static final String REMOVE_USER_PROPERTIES = "remove-user-properties";

	@RequestObject.RequestParameter
	public String getUserId() {
		return userId;
	}

	/**
	 * A required list of property names under the parameter name property. The list is stored as
	 * passed, not copied.
	 */
	@RequestObject.RequestParameter(name="property")
	public List<String> getProperties() {
		return properties;
	}

	@RequestObject.RequestParameter
	@Override
	public String getAction() { 
		return REMOVE_USER_PROPERTIES;
	}
}
