/*
 * Builds the create-user-contact action request. The getters marked as request parameters supply
 * the user id, the contact type, the properties map and the public and primary flags, and
 * getAction supplies the action name. Every value is fixed at construction.
 */
package com.wellarel.api.identity.request;

import com.wellarel.api.webapi.RequestObject;

import java.util.Map;

public class CreateUserContactRequest extends AbstractUserRequest {

	private String userId;
	private String type;
	private Map<String, String> properties;
	private boolean isPublic;
	private boolean isPrimary;

	/**
	 * @param type the type of the contact, e.g. {@link com.wellarel.api.identity.xml.UserContactDetails#EMAIL}
	 * @param properties the properties of the contact, e.g. its e-mail address
	 */
	public CreateUserContactRequest(String userId, String type, Map<String, String> properties, boolean isPublic, boolean isPrimary) {
		super();
		this.userId = userId;
		this.type = type;
		// The map is stored as passed, not copied, so later changes to it by the caller show
		// through getProperties.
		this.properties = properties;
		this.isPublic = isPublic;
		this.isPrimary = isPrimary;
	}

	public static final String CREATE_USER_CONTACT = "create-user-contact";

	@RequestObject.RequestParameter
	public String getUserId() {
		return userId;
	}

	@RequestObject.RequestParameter
	public String getType() {
		return type;
	}

	/**
	 * Marked optional with the parameter name property instead of properties, and it may be null.
	 */
	@RequestObject.RequestParameter(optional = true, name="property")
	public Map<String, String> getProperties() {
		return properties;
	}

	/**
	 * Both flags are plain booleans and required parameters, so they always carry a value and
	 * cannot be left unset.
	 */
	@RequestObject.RequestParameter
	public boolean isPublic() {
		return isPublic;
	}

	@RequestObject.RequestParameter
	public boolean isPrimary() {
		return isPrimary;
	}

	@RequestObject.RequestParameter
	@Override
	public String getAction() { 
		return CREATE_USER_CONTACT;
	}
}
