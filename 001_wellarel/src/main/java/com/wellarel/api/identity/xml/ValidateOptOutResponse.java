/*
 * Simple XML mapping of an opt-out validation response: a user element, a contactId attribute on
 * the root and a list of communication preferences. The framework creates instances through the
 * private no-arg constructor and fills the fields by reflection, while the public constructor
 * builds one for writing out.
 */
package com.wellarel.api.identity.xml;

import java.util.LinkedList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * With strict set to false, elements and attributes that have no matching field are skipped
 * instead of failing the read.
 */
@Root(strict = false)
public class ValidateOptOutResponse {

	@Element
	private UserDetails user;

	@Attribute
	private int contactId;

	/**
	 * Inline means each preference is a "preference" element directly under the root, with no
	 * wrapping list element.
	 */
	@ElementList(entry="preference", required=true, type=CommunicationPreference.class, inline=true)
	private List<CommunicationPreference> preferences;

	
	@SuppressWarnings("unused")
	private ValidateOptOutResponse() {
		// Starts with an empty list so the field is not null before the framework adds the parsed
		// entries.
		preferences = new LinkedList<CommunicationPreference>();
	}

	public ValidateOptOutResponse(UserDetails user, int contactId, List<CommunicationPreference> preferences) {
		this.user = user;
		this.contactId = contactId;
		this.preferences = preferences;
	}

	public int getContactId() {
		return contactId;
	}

	public List<CommunicationPreference> getPreferences() {
		return preferences;
	}

	public UserDetails getUser() {
		return user;
	}
	
}
