/*
 * Pairs a user id with a list of content shares as an XML root for Simple. Both parts are required
 * in the XML; the list starts empty so an object built with the no-argument constructor has a list
 * to write and for the deserializer to fill.
 */
package com.wellarel.api.gooroo.xml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class GoorooContentShareListing implements Serializable  {
	
	private static final long serialVersionUID = 1L;

	@Attribute
	String userId;
	
	@ElementList
	List<GoorooContentShare> contentShares = new ArrayList<GoorooContentShare>();
	
	public GoorooContentShareListing() {}
	
	public GoorooContentShareListing(
		String userId, 
		List<GoorooContentShare> contentShares) { 
		
		this.userId = userId;
		this.contentShares = contentShares;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public List<GoorooContentShare> getContentShares() {
		return contentShares;
	}

	public void setContentShares(List<GoorooContentShare> contentShares) {
		this.contentShares = contentShares;
	}
	
}
