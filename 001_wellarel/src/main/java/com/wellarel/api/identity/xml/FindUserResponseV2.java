/*
 * Result of a user lookup by phone or email: the user id, whether the user has a profile and is
 * active, or an error message. Simple XML writes the phone, email, id and both flags as optional
 * attributes and the error message as an optional element, and Jackson skips null fields.
 */
package com.wellarel.api.identity.xml;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false,name="FindUserResponseV2")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class FindUserResponseV2 implements Serializable {
	
	private String phone;
	private String email;
	private String userId;
	/**
	 * The primitive flags default to false and, unlike the strings, are never null, so they always
	 * appear in Jackson output.
	 */
	private boolean hasProfile;
	private boolean isActive;
	private String errorMsg;
	
	/**
	 * Default constructor.
	 */
	public FindUserResponseV2() {
	}
	
	/**
	 * Error form: only the email and the message are set, so userId is null and both flags read
	 * false.
	 */
	public FindUserResponseV2(String email, String errorMsg) {
		this.email = email;
		this.errorMsg = errorMsg;
	}
	
	/**
	 * Lookup by email only; the phone stays null.
	 */
	public FindUserResponseV2(String email, String userId, boolean hasProfile, boolean isActive) {
		this.email = email;
		this.userId = userId;
		this.hasProfile = hasProfile;
		this.isActive = isActive;
	}
	
	public FindUserResponseV2(String phone, String email, String userId, boolean hasProfile, boolean isActive) {
		this.phone = phone;
		this.email = email;
		this.userId = userId;
		this.hasProfile = hasProfile;
		this.isActive = isActive;
	}
	
	@Attribute(required=false)
	public String getPhone() {
		return phone;
	}

	@Attribute(required=false)
	public void setPhone(String phone) {
		this.phone = phone;
	}

	@Attribute(required=false)
	public String getEmail() {
		return email;
	}

	@Attribute(required=false)
	public void setEmail(String email) {
		this.email = email;
	}

	@Attribute(required=false)
	public boolean getHasProfile() {
		return hasProfile;
	}

	@Attribute(required=false)
	public void setHasProfile(boolean hasProfile) {
		this.hasProfile = hasProfile;
	}
	
	@Attribute(required=false)
	public String getUserId() {
		return userId;
	}

	@Attribute(required=false)
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * The flag is read through isActive and written through setActive, and both name the property
	 * active.
	 */
	@Attribute(required=false)
	public boolean isActive() {
		return isActive;
	}

	@Attribute(required=false)
	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}

	@Element(name="errorMsg", required=false)
	public String getErrorMsg() {
		return errorMsg;
	}

	@Element(name="errorMsg", required=false)
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

}
