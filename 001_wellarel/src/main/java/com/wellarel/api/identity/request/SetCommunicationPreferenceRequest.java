/*
 * Request for the set-communication-preference action on one category of a user's preferences. It
 * can be built from single values, or from a UserDetails and a CommunicationPreference whose
 * values are read once at construction.
 */
package com.wellarel.api.identity.request;

import com.wellarel.api.identity.xml.CommunicationPreference;
import com.wellarel.api.identity.xml.UserDetails;
import com.wellarel.api.webapi.RequestObject;

public class SetCommunicationPreferenceRequest extends AbstractUserRequest {

	private String userId;
	private String category;
	/**
	 * The boxed Integer and Boolean let contactId and forward be null, and both of their getters
	 * are optional parameters. The optedIn flag is a plain boolean, so it always has a value.
	 */
	private Integer contactId;
	private boolean optedIn;
	private Boolean forward;

	public SetCommunicationPreferenceRequest(String userId, String category, Integer contactId, boolean optedIn, Boolean forward) {
		super();
		this.userId = userId;
		this.category = category;
		this.contactId = contactId;
		this.optedIn = optedIn;
		this.forward = forward;
	}

	public SetCommunicationPreferenceRequest(UserDetails user, CommunicationPreference preference) {
		// Reads the user id and the four preference values once. A null user or a null preference
		// throws NullPointerException here.
		this(user.getUserId(), preference.getCategory(), preference.getContactId(), preference.isOptedIn(), preference.getForward());
	}

	public static final String SET_COMMUNICATION_PREFERENCE = "set-communication-preference";

	@RequestObject.RequestParameter
	public String getUserId() {
		return userId;
	}

	@RequestObject.RequestParameter
	public String getCategory() {
		return category;
	}

	@RequestObject.RequestParameter(optional = true)
	public Integer getContactId() {
		return contactId;
	}

	@RequestObject.RequestParameter
	public boolean isOptedIn() {
		return optedIn;
	}

	@RequestObject.RequestParameter(optional = true)
	public Boolean getForward() {
		return forward;
	}

	@RequestObject.RequestParameter
	@Override
	public String getAction() { 
		return SET_COMMUNICATION_PREFERENCE;
	}
}
