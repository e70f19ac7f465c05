/*
 * Holds the guid of one cart for the "get-redemption-code-for-cart" action; the constructor sets
 * it once and getCartGuid exposes it as a required @RequestParameter next to getAction.
 */
package com.wellarel.api.store.request;

import com.wellarel.api.license.activation.request.AbstractActivationRequest;

/**
 * Asks for the redemption code of a paid cart.
 */
public class GetRedemptionCodeForCartRequest extends AbstractActivationRequest {
	public static final String GET_REDEMPTION_CODE_FOR_CART = "get-redemption-code-for-cart";

	private String cartGuid;

	public GetRedemptionCodeForCartRequest(String cartGuid) {
		this.cartGuid = cartGuid;
	}

	@RequestParameter
	public String getCartGuid() {
		return cartGuid;
	}

	@RequestParameter
	@Override
	public String getAction() {
		return GET_REDEMPTION_CODE_FOR_CART;
	}
}
