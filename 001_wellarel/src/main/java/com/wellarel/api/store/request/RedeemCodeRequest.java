/*
 * Couples a redemption code with the id of the user redeeming it for the "redeem-code" action;
 * both come from the constructor and are returned by @RequestParameter getters, neither marked
 * optional.
 */
package com.wellarel.api.store.request;

import com.wellarel.api.license.activation.request.AbstractActivationRequest;

/**
 * Redeems a redemption code for a user.
 */
public class RedeemCodeRequest extends AbstractActivationRequest {
	public static final String REDEEM_CODE = "redeem-code";

	private String redemptionCode;
	private String userId;

	public RedeemCodeRequest(String redemptionCode, String userId) {
		this.redemptionCode = redemptionCode;
		this.userId = userId;
	}

	@RequestParameter
	public String getRedemptionCode() {
		return redemptionCode;
	}

	@RequestParameter
	public String getUserId() {
		return userId;
	}

	@RequestParameter
	@Override
	public String getAction() {
		return REDEEM_CODE;
	}
}
