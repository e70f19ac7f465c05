/*
 * Simple XML response for a password-reset check: a status code and an optional user id, both
 * written as attributes of the root element.
 */
package com.wellarel.api.identity.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root
public class VerifyPasswordResetResponse {

	/**
	 * The status field is a plain int, so values other than these two constants are not rejected
	 * when read.
	 */
	public static final int VERIFY_OK = 1;
	public static final int VERIFY_INVALID = -1;

	@Attribute
	private int status;
		
	/**
	 * Optional: when absent from the XML, userId stays null.
	 */
	@Attribute(required=false)
	private String userId;

	@SuppressWarnings("unused")
	private VerifyPasswordResetResponse() {
	}

	public VerifyPasswordResetResponse(int status, String userId) {
		this.status = status;
		this.userId = userId;
	}
	
	public int getStatus() {
		return status;
	}

	public String getUserId() {
		return userId;
	}
	
}
