/*
 * Request for the send-password-reset-message action. It is addressed by a contact rather than a
 * user id, and it carries a system URL and an optional message template.
 */
package com.wellarel.api.identity.request;

import com.wellarel.api.webapi.RequestObject;

public class SendPasswordResetMessageRequest extends AbstractUserRequest {

	private String contact;
	private String systemUrl;
	private String template;

	public SendPasswordResetMessageRequest(String contact, String systemUrl) {
		// Delegates with a null template, so both constructors end up setting the same three
		// fields.
		this(contact, systemUrl, null);
	}

	/**
	 * @param template the template of the message; null for the default one
	 */
	public SendPasswordResetMessageRequest(String contact, String systemUrl, String template) {
		super();
		this.contact = contact;
		this.systemUrl = systemUrl;
		this.template = template;
	}

	public static final String SEND_PASSWORD_RESET_MESSAGE = "send-password-reset-message";

	@RequestObject.RequestParameter
	public String getContact() {
		return contact;
	}

	@RequestObject.RequestParameter
	public String getSystemUrl() {
		return systemUrl;
	}

	/**
	 * The only optional parameter, so the template is the one value that may be left null.
	 */
	@RequestObject.RequestParameter(optional = true)
	public String getTemplate() {
		return template;
	}

	@RequestObject.RequestParameter
	@Override
	public String getAction() { 
		return SEND_PASSWORD_RESET_MESSAGE;
	}
}
