package com.wellarel.api.identity.request;

import com.wellarel.api.webapi.RequestObject;

/**
 * Associates a user ID (the source) with another user ID (the recipient): at once (forced), or in two steps,
 * first sending a confirmation code to a contact, then confirming with that code and the session ID.
 */
public class AliasUserRequest extends AbstractUserRequest {

	private String sourceUserId;
	private String recipientUserId;
	private String confirmationCode;
	private String sessionId;
	private String contact;
	private boolean forced;

	/**
	 * Forced alias: no confirmation.
	 */
	public AliasUserRequest(String sourceUserId, String recipientUserId, String contact) {
		this(sourceUserId, recipientUserId, null, null, contact);
		this.forced = true;
	}

	/**
	 * Initiates (no code nor session yet) or confirms (code and session, no recipient) an alias.
	 */
	public AliasUserRequest(String sourceUserId, String recipientUserId, String confirmationCode, String sessionId, String contact) {
		super();
		this.sourceUserId = sourceUserId;
		this.recipientUserId = recipientUserId;
		this.confirmationCode = confirmationCode;
		this.sessionId = sessionId;
		this.contact = contact;
	}

	public static final String ALIAS_USER = "alias-user";

	@RequestObject.RequestParameter
	public String getSourceUserId() {
		return sourceUserId;
	}

	@RequestObject.RequestParameter(optional = true)
	public String getRecipientUserId() {
		return recipientUserId;
	}

	@RequestObject.RequestParameter(optional = true)
	public String getConfirmationCode() {
		return confirmationCode;
	}

	@RequestObject.RequestParameter(optional = true)
	public String getSessionId() {
		return sessionId;
	}

	@RequestObject.RequestParameter(optional = true)
	public String getContact() {
		return contact;
	}

	@RequestObject.RequestParameter
	public boolean isForced() {
		return forced;
	}

	@RequestObject.RequestParameter
	@Override
	public String getAction() { 
		return ALIAS_USER;
	}
}
