/*
 * Wraps a list of lookup results, each inlined under the root element FindUserRequestV2, with
 * unknown elements ignored on read and null fields left out of Jackson output.
 */
package com.wellarel.api.identity.xml;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict=false,name="FindUserRequestV2")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class FindUserResponseV2Details implements Serializable {
	private static final long serialVersionUID = 1L;

	@ElementList(inline=true)
	private List<FindUserResponseV2> userResponseDetails;
	
	public FindUserResponseV2Details() {
		userResponseDetails = new ArrayList<FindUserResponseV2>();
	}
	
	/**
	 * The given list is kept as is, so a null argument makes getUsers return null.
	 */
	public FindUserResponseV2Details(List<FindUserResponseV2> userResponseDetails) {
		this.userResponseDetails = userResponseDetails;
	}
	
	public List<FindUserResponseV2> getUsers() {
		return userResponseDetails;
	}
}
