/*
 * Request object for the verify-password-reset-code action; it carries one code string, which is
 * exposed, together with getAction, through getters annotated as request parameters.
 */
package com.wellarel.api.identity.request;

import com.wellarel.api.webapi.RequestObject;

public class VerifyPasswordResetCodeRequest extends AbstractUserRequest {

	private String code;

	public VerifyPasswordResetCodeRequest(String code) {
		super();
		this.code = code;
	}

	public static final String VERIFY_PASSWORD_RESET_CODE = "verify-password-reset-code";

	@RequestObject.RequestParameter
	public String getCode() {
		return code;
	}

	@RequestObject.RequestParameter
	@Override
	public String getAction() { 
		return VERIFY_PASSWORD_RESET_CODE;
	}
}
