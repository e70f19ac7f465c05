/*
 * Holds global role names, written as inline role entries.
 */
package com.wellarel.api.identity.xml;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;

public class ListGlobalRolesResponse {

	@ElementList(entry="role", inline=true)
	private List<String> roles = new ArrayList<String>();
	
	/**
	 * Leaves roles as an empty list; the public constructor replaces it with the caller's list.
	 */
	private ListGlobalRolesResponse() {		
	}
	
	public ListGlobalRolesResponse(List<String> rolesList) {
		this.roles = rolesList;
	}
	
	public List<String> getRoles() {
		return roles;
	}
}
