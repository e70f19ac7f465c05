package com.wellarel.api.identity.request;

import com.wellarel.api.webapi.RequestObject;

/**
 * Validates a contact of a user: at once (auto-confirm), or in two steps, first sending a validation code
 * to the contact, then confirming with that code and the session ID.
 */
public class ValidateContactRequest extends AbstractUserRequest {

	private String userId;
	private String contact;
	private String validationCode;
	private String sessionId;
	private String messageTemplate;
	private boolean autoConfirm;

	/**
	 * Validates the contact at once.
	 */
	public ValidateContactRequest(String userId, String contact) {
		super();
		this.userId = userId;
		this.contact = contact;
		this.autoConfirm = true;
	}

	/**
	 * Confirms a validation with the code that was sent.
	 */
	public ValidateContactRequest(String userId, String validationCode, String sessionId) {
		super();
		this.userId = userId;
		this.validationCode = validationCode;
		this.sessionId = sessionId;
	}

	/**
	 * Sends the validation code to the contact.
	 *
	 * @param validationCode the code to send; the server makes one when null
	 * @param messageTemplate the template of the message; null for the default one
	 */
	public ValidateContactRequest(String userId, String contact, String validationCode, String messageTemplate) {
		super();
		this.userId = userId;
		this.contact = contact;
		this.validationCode = validationCode;
		this.messageTemplate = messageTemplate;
	}

	public static final String VALIDATE_CONTACT = "validate-contact";

	@RequestObject.RequestParameter
	public String getUserId() {
		return userId;
	}

	@RequestObject.RequestParameter(optional = true)
	public String getContact() {
		return contact;
	}

	@RequestObject.RequestParameter(optional = true)
	public String getValidationCode() {
		return validationCode;
	}

	@RequestObject.RequestParameter(optional = true)
	public String getSessionId() {
		return sessionId;
	}

	@RequestObject.RequestParameter(optional = true)
	public String getMessageTemplate() {
		return messageTemplate;
	}

	@RequestObject.RequestParameter
	public boolean isAutoConfirm() {
		return autoConfirm;
	}

	@RequestObject.RequestParameter
	@Override
	public String getAction() { 
		return VALIDATE_CONTACT;
	}
}
