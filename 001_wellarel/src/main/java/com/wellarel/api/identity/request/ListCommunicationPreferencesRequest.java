/*
 * Request for the list-communication-preferences action. Its only parameter besides the action is
 * the required user id, fixed at construction. The preferences can be changed one at a time with
 * SetCommunicationPreferenceRequest.
 */
package com.wellarel.api.identity.request;

import com.wellarel.api.webapi.RequestObject;

public class ListCommunicationPreferencesRequest extends AbstractUserRequest {

	private String userId;

	public ListCommunicationPreferencesRequest(String userId) {
		super();
		this.userId = userId;
	}

	public static final String LIST_COMMUNICATION_PREFERENCES = "list-communication-preferences";

	@RequestObject.RequestParameter
	public String getUserId() {
		return userId;
	}

	@RequestObject.RequestParameter
	@Override
	public String getAction() { 
		return LIST_COMMUNICATION_PREFERENCES;
	}
}
