/*
 * Result of a key check, read and written as one XML element whose fields are all attributes. The
 * root is not strict, so unknown attributes and elements are ignored on read. A successful check
 * fills the user fields, and a failure uses the error constructor.
 */
package com.wellarel.api.license.activation.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class CheckKeyResponse {

	public static String OLD_KEY = "OLD KEY";

	@Attribute(required = false)
	private String key;

	@Attribute
	private String userId;

	@Attribute
	private String userEmail;

	@Attribute
	private boolean hasProfile;

	@Attribute(required = false)
	private String accountName;

	@Attribute(required = false)
	private String error;

	private CheckKeyResponse() {
		// needed for serialization
	}

	public CheckKeyResponse(String key, String userId, String userEmail, boolean hasProfile, String accountName) {
		this.key = key;
		this.userId = userId;
		this.userEmail = userEmail;
		this.hasProfile = hasProfile;
		this.accountName = accountName;
	}

	public CheckKeyResponse(String key, String userId, String userEmail, boolean hasProfile) {
		this.key = key;
		this.userId = userId;
		this.userEmail = userEmail;
		this.hasProfile = hasProfile;
	}

	/**
	 * userId and userEmail are required attributes, so they get empty strings here instead of
	 * staying null; hasProfile keeps its default of false and key stays null.
	 */
	public CheckKeyResponse(String error) {
		this.error = error;
		this.userId = "";
		this.userEmail = "";
	}

	public boolean hasProfile() {
		return hasProfile;
	}

	public String getKey() {
		return key;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public String getUserId() {
		return userId;
	}

	public String getError() {
		return error;
	}

	public String getAccountName() {
		return accountName;
	}

}
