/*
 * Request for the modify-user action. The constructor takes the user id and a password, and the
 * first name, last name and display name are added through setters. Every detail except the user
 * id is an optional parameter.
 */
package com.wellarel.api.identity.request;

import com.wellarel.api.webapi.RequestObject;

/**
 * Changes the details of a user; the details left null stay as they are.
 */
public class ModifyUserRequest extends AbstractUserRequest {

	private String userId;
	private String password;
	/**
	 * Stays null until its setter is called, and so does each of the two names after it.
	 */
	private String firstName;
	private String lastName;
	private String displayName;

	public ModifyUserRequest(String userId, String password) {
		super();
		this.userId = userId;
		// The password may be null here, because getPassword is marked optional, unlike in
		// ModifyUserPasswordRequest.
		this.password = password;
	}

	public static final String MODIFY_USER = "modify-user";

	@RequestObject.RequestParameter
	public String getUserId() {
		return userId;
	}

	@RequestObject.RequestParameter(optional = true)
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@RequestObject.RequestParameter(optional = true)
	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	@RequestObject.RequestParameter(optional = true)
	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	@RequestObject.RequestParameter(optional = true)
	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	@RequestObject.RequestParameter
	@Override
	public String getAction() { 
		return MODIFY_USER;
	}
}
