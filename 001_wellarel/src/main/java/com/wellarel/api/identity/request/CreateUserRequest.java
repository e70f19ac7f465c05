/*
 * Holds the details of a new user account and exposes them, with the action name create-user,
 * through getters marked as request parameters. Every value is set once in the constructor and
 * never changed afterwards, and none of the getters is marked optional.
 */
package com.wellarel.api.identity.request;

import com.wellarel.api.webapi.RequestObject;

public class CreateUserRequest extends AbstractUserRequest {

	private String email;
	private String password;
	private String firstName;
	private String lastName;
	private String displayName;
	private String source;

	/**
	 * @param password the password, encrypted with the application key (or a shiro hash)
	 */
	public CreateUserRequest(String email, String password, String firstName, String lastName, String displayName, String source) {
		super();
		this.email = email;
		this.password = password;
		this.firstName = firstName;
		this.lastName = lastName;
		this.displayName = displayName;
		this.source = source;
	}

	/**
	 * The name getAction returns for this request; each other request class in this package
	 * returns its own constant.
	 */
	public static final String CREATE_USER = "create-user";

	@RequestObject.RequestParameter
	public String getEmail() {
		return email;
	}

	@RequestObject.RequestParameter
	public String getPassword() {
		return password;
	}

	@RequestObject.RequestParameter
	public String getFirstName() {
		return firstName;
	}

	@RequestObject.RequestParameter
	public String getLastName() {
		return lastName;
	}

	@RequestObject.RequestParameter
	public String getDisplayName() {
		return displayName;
	}

	@RequestObject.RequestParameter
	public String getSource() {
		return source;
	}

	/**
	 * Marked like the user fields, so the action name is one of the request parameters too.
	 */
	@RequestObject.RequestParameter
	@Override
	public String getAction() { 
		return CREATE_USER;
	}
}
