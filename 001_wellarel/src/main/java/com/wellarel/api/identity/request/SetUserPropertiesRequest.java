/*
 * Request for the set-user-properties action. It gives a user id and a map from property name to
 * value, and it is the user-level counterpart of SetUserContactPropertiesRequest.
 */
package com.wellarel.api.identity.request;

import com.wellarel.api.webapi.RequestObject;

import java.util.Map;

public class SetUserPropertiesRequest extends AbstractUserRequest {

	private String userId;
	private Map<String, String> properties;

	public SetUserPropertiesRequest(String userId, Map<String, String> properties) {
		super();
		this.userId = userId;
		this.properties = properties;
	}

	public static final String SET_USER_PROPERTIES = "set-user-properties";

	@RequestObject.RequestParameter
	public String getUserId() {
		return userId;
	}

	/**
	 * Required, under the parameter name property. The map is stored as passed, not copied.
	 */
	@RequestObject.RequestParameter(name="property")
	public Map<String, String> getProperties() {
		return properties;
	}

	@RequestObject.RequestParameter
	@Override
	public String getAction() { 
		return SET_USER_PROPERTIES;
	}
}
