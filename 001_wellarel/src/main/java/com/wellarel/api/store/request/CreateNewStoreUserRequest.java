/*
 * Carries the four details of a new store user as an action request: the constructor stores them,
 * each getter marked with @RequestParameter hands one back, and getAction returns the fixed name
 * "create-new-store-user". None of the four values is marked optional.
 */
package com.wellarel.api.store.request;

import com.wellarel.api.license.activation.request.AbstractActivationRequest;

/**
 * Creates a user of the store.
 */
public class CreateNewStoreUserRequest extends AbstractActivationRequest {
	public static final String CREATE_NEW_STORE_USER = "create-new-store-user";

	private String email;
	private String firstName;
	private String lastName;
	private String password;

	public CreateNewStoreUserRequest(String email, String firstName, String lastName, String password) {
		this.email = email;
		this.firstName = firstName;
		this.lastName = lastName;
		this.password = password;
	}

	@RequestParameter
	public String getEmail() {
		return email;
	}

	@RequestParameter
	public String getFirstName() {
		return firstName;
	}

	@RequestParameter
	public String getLastName() {
		return lastName;
	}

	@RequestParameter
	public String getPassword() {
		return password;
	}

	@RequestParameter
	@Override
	public String getAction() {
		return CREATE_NEW_STORE_USER;
	}
}
