/*
 * Carries the parameters of a get-activation-info call: the getters marked as request parameters
 * expose the activation id, the optional check signature and check string, and the fixed action
 * name. The single-argument constructor leaves both check fields null, while the protected
 * no-argument constructor and setters allow filling fields one by one.
 */
package com.wellarel.api.license.activation.request;

import com.wellarel.api.webapi.RequestObject;

public class GetActivationInfoRequest extends AbstractActivationRequest {

	public final static String GET_ACTIVATION_INFO = "get-activation-info";

	private String activationId;
	private String checkSignature;
	private String checkString;

	protected GetActivationInfoRequest() {
	}

	public GetActivationInfoRequest(String activationId) {
		this.activationId = activationId;
	}

	public GetActivationInfoRequest(String activationId, String checkSignature, String checkString) {
		this.activationId = activationId;
		this.checkSignature = checkSignature;
		this.checkString = checkString;
	}

	@RequestObject.RequestParameter
	public String getActivationId() {
		return activationId;
	}

	public void setActivationId(String activationId) {
		this.activationId = activationId;
	}

	@RequestObject.RequestParameter
	public String getCheckSignature() {
		return checkSignature;
	}

	public void setCheckSignature(String checkSignature) {
		this.checkSignature = checkSignature;
	}

	@RequestObject.RequestParameter
	public String getCheckString() {
		return checkString;
	}

	public void setCheckString(String checkString) {
		this.checkString = checkString;
	}
	
	/**
	 * Returns the same action name whatever the fields hold, so the call type cannot be changed
	 * per instance.
	 */
	@Override
	@RequestObject.RequestParameter
	public String getAction() {
		return GET_ACTIVATION_INFO;
	}
}
