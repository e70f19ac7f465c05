/*
 * Holds a list of user details mapped to XML under the root BulkLoadUsersRequest, with each entry
 * inlined directly under the root and unknown elements ignored on read; Jackson output leaves out
 * null fields.
 */
package com.wellarel.api.identity.xml;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict=false,name="BulkLoadUsersRequest")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class BulkUserDetails implements Serializable {
	private static final long serialVersionUID = 1L;

	@ElementList(inline=true)
	private List<UserDetails> userDetails;
	
	public BulkUserDetails() {
		userDetails = new ArrayList<UserDetails>();
	}
	
	public BulkUserDetails(List<UserDetails> userDetails) {
		this.userDetails = userDetails;
	}
	
	public List<UserDetails> getUsers() {
		return userDetails;
	}
}
