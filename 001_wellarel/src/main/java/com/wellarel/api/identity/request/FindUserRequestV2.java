/*
 * Asks for the find-user-v2 action with a phone number, an email, or both; each getter, including
 * the action, is marked as a request parameter.
 */
package com.wellarel.api.identity.request;

import com.wellarel.api.webapi.RequestObject;

public class FindUserRequestV2 extends AbstractUserRequest {
	private String phone;
	private String email;
	
	/**
	 * Default constructor.
	 */
	public FindUserRequestV2() {
	}
		
	/**
	 * Only the phone is set here; the email stays null until setEmail is called.
	 */
	public FindUserRequestV2(String phone) {
		super();
		this.phone = phone;
	}
	
	public FindUserRequestV2(String phone, String email) {
		super();
		this.phone = phone;
		this.email = email;
	}

	public static final String FIND_USER_V2 = "find-user-v2";

	@RequestObject.RequestParameter
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	@RequestObject.RequestParameter
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	
	@RequestObject.RequestParameter
	@Override
	public String getAction() { 
		return FIND_USER_V2 ;
	}
}
