/*
 * Pairs a user id with a list of contact groups as an XML root, the id as a required attribute and
 * the groups as a required element list. The no-argument constructor starts with an empty group
 * list for the deserializer to fill.
 */
package com.wellarel.api.gooroo.xml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class GoorooContactGroupListing implements Serializable {

	@Attribute
	String userId;
	
	@ElementList
	List<GoorooContactGroup> contactGroups = new ArrayList<GoorooContactGroup>();

	public GoorooContactGroupListing() {}
	
	public GoorooContactGroupListing(String userId, List<GoorooContactGroup> contactGroups) {
		this.userId = userId;
		this.contactGroups = contactGroups;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String ownerId) {
		this.userId = ownerId;
	}

	public List<GoorooContactGroup> getContactGroups() {
		return contactGroups;
	}

	public void setContactGroups(List<GoorooContactGroup> contactGroups) {
		this.contactGroups = contactGroups;
	}
	
	
}
