/*
 * Bulk result with an overall status, a count of failures and an optional map from key to per-user
 * response; status and failedCount are required XML attributes.
 */
package com.wellarel.api.identity.xml;

import java.io.Serializable;
import java.util.HashMap;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementMap;
import org.simpleframework.xml.Root;

/**
 * Response with map of user details
 *
 */
@Root
public class MapUserDetailsResponse implements Serializable {
	
	@Attribute
	private int status;
	
	@Attribute
	private int failedCount;
	
	@ElementMap(required=false)
	private HashMap<String, UserDetailsResponse> userDetailsMap;
	
	private MapUserDetailsResponse() {		
	}
	
	/**
	 * failedCount stays 0 here, so this form reports no failures.
	 */
	public MapUserDetailsResponse(int status, HashMap<String, UserDetailsResponse> userDetailsMap) {
		this.status = status;		
		this.userDetailsMap = userDetailsMap;
	}

	public MapUserDetailsResponse(int status, HashMap<String, UserDetailsResponse> userDetailsMap,int failedCount) {
		this.status = status;
		this.userDetailsMap = userDetailsMap;
		this.failedCount = failedCount;
	}
	
	public int getStatus() {
		return status;
	}
	
	/**
	 * Returns the stored map itself, which may be null since the element is optional.
	 */
	public HashMap<String, UserDetailsResponse> getUserDetailsMap() {
		return userDetailsMap;
	}
	
	public int getFailedCount() {
		return failedCount;
	}	
}
