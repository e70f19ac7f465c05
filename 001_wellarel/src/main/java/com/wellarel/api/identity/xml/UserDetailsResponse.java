/*
 * Pairs a required integer status attribute with an optional user details element, so a response
 * may carry a status alone.
 */
package com.wellarel.api.identity.xml;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class UserDetailsResponse implements Serializable {
	
	@Attribute
	private int status;
	
	@Element(required=false)
	private UserDetails userDetails;
	
	private UserDetailsResponse() {		
	}
	
	/**
	 * Null details are allowed and are left out of the XML.
	 */
	public UserDetailsResponse(int status, UserDetails userDetails) {
		this.status = status;
		this.userDetails = userDetails;
	}
	
	public int getStatus() {
		return status;
	}

	public UserDetails getUserDetails() {
		return userDetails;
	}
	
}
