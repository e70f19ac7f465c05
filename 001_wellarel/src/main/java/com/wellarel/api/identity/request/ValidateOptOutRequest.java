package com.wellarel.api.identity.request;

import com.wellarel.api.webapi.RequestObject;

public class ValidateOptOutRequest extends AbstractUserRequest {

	private String messageId;
	private String hash;

	/**
	 * @param messageId the message whose opt-out link was followed
	 * @param hash the hash of that link
	 */
	public ValidateOptOutRequest(String messageId, String hash) {
		super();
		this.messageId = messageId;
		this.hash = hash;
	}

	public static final String VALIDATE_OPT_OUT = "validate-opt-out";

	@RequestObject.RequestParameter
	public String getMessageId() {
		return messageId;
	}

	@RequestObject.RequestParameter
	public String getHash() {
		return hash;
	}

	@RequestObject.RequestParameter
	@Override
	public String getAction() { 
		return VALIDATE_OPT_OUT;
	}
}
