/*
 * Request for the modify-user-contact action on one contact of a user. The constructor sets only
 * the user and contact ids. The properties and the public and primary flags are filled in through
 * setters before the request is used.
 */
package com.wellarel.api.identity.request;

import com.wellarel.api.webapi.RequestObject;

import java.util.Map;

public class ModifyUserContactRequest extends AbstractUserRequest {

	private String userId;
	private int contactId;
	/**
	 * Stays null until setProperties is called, which the optional parameter allows.
	 */
	private Map<String, String> properties;
	/**
	 * Both flags are plain booleans that default to false and are required parameters. Unless
	 * setPublic and setPrimary are called, both are passed as false.
	 */
	private boolean isPublic;
	private boolean isPrimary;

	public ModifyUserContactRequest(String userId, int contactId) {
		super();
		this.userId = userId;
		this.contactId = contactId;
	}

	public static final String MODIFY_USER_CONTACT = "modify-user-contact";

	@RequestObject.RequestParameter
	public String getUserId() {
		return userId;
	}

	@RequestObject.RequestParameter
	public int getContactId() {
		return contactId;
	}

	/**
	 * @return the properties to set on the contact; the others stay as they are
	 */
	@RequestObject.RequestParameter(optional = true, name="property")
	public Map<String, String> getProperties() {
		return properties;
	}

	public void setProperties(Map<String, String> properties) {
		this.properties = properties;
	}

	@RequestObject.RequestParameter
	public boolean isPublic() {
		return isPublic;
	}

	public void setPublic(boolean isPublic) {
		this.isPublic = isPublic;
	}

	@RequestObject.RequestParameter
	public boolean isPrimary() {
		return isPrimary;
	}

	public void setPrimary(boolean isPrimary) {
		this.isPrimary = isPrimary;
	}

	@RequestObject.RequestParameter
	@Override
	public String getAction() { 
		return MODIFY_USER_CONTACT;
	}
}
