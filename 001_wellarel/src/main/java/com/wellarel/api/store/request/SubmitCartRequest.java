/*
 * Submits a cart as the "submit-cart" action in one of two shapes. The six-argument constructor
 * describes a new cart by user, cart reference and account details and leaves cartGuid null; the
 * two-argument one names an existing cart by guid and leaves the five other fields null. Because
 * each shape leaves some fields unset, those getters are marked optional.
 */
package com.wellarel.api.store.request;

import com.wellarel.api.license.activation.request.AbstractActivationRequest;

/**
 * Submits a cart with its payment information (encrypted, see PaymentInfo.encrypt): a new cart for
 * an existing or a new account, or a cart already known by its guid.
 */
public class SubmitCartRequest extends AbstractActivationRequest {
	public static final String SUBMIT_CART = "submit-cart";

	private String userId;
	private String cartReferenceId;
	private String accountSalesforceId;
	private String accountName;
	private String organizationType;
	private String cartGuid;
	private String encryptedPaymentInfo;

	public SubmitCartRequest(String userId, String cartReferenceId, String accountSalesforceId, String accountName, String organizationType, String encryptedPaymentInfo) {
		this.userId = userId;
		this.cartReferenceId = cartReferenceId;
		this.accountSalesforceId = accountSalesforceId;
		this.accountName = accountName;
		this.organizationType = organizationType;
		this.encryptedPaymentInfo = encryptedPaymentInfo;
	}

	public SubmitCartRequest(String cartGuid, String encryptedPaymentInfo) {
		this.cartGuid = cartGuid;
		this.encryptedPaymentInfo = encryptedPaymentInfo;
	}

	@RequestParameter(optional = true)
	public String getUserId() {
		return userId;
	}

	@RequestParameter(optional = true)
	public String getCartReferenceId() {
		return cartReferenceId;
	}

	@RequestParameter(optional = true)
	public String getAccountSalesforceId() {
		return accountSalesforceId;
	}

	@RequestParameter(optional = true)
	public String getAccountName() {
		return accountName;
	}

	@RequestParameter(optional = true)
	public String getOrganizationType() {
		return organizationType;
	}

	@RequestParameter(optional = true)
	public String getCartGuid() {
		return cartGuid;
	}

	/**
	 * The only data field set by both constructors, hence the only one not marked optional.
	 */
	@RequestParameter
	public String getEncryptedPaymentInfo() {
		return encryptedPaymentInfo;
	}

	@RequestParameter
	@Override
	public String getAction() {
		return SUBMIT_CART;
	}
}
