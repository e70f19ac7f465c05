/*
 * Client for the remote store service. Each public call wraps its arguments in a request object
 * and hands it to the inherited connector, which sends it as a GET or POST and decodes the reply
 * into the given result class. Requests are signed with the license API signature config and sent
 * to the /store endpoint at API_VERSION. Every call declares IOException.
 */
package com.wellarel.api.store;

import com.wellarel.api.identity.xml.CreateUserResponse;
import com.wellarel.api.license.LicenseAPISignatureConfig;
import com.wellarel.api.license.activation.request.StatusCheckRequest;
import com.wellarel.api.store.paypal.CheckoutDetailsResult;
import com.wellarel.api.store.paypal.CompletePaypalCheckoutTransactionResult;
import com.wellarel.api.store.paypal.PaymentInfo;
import com.wellarel.api.store.paypal.TransactionInitiationResult;
import com.wellarel.api.store.request.CompletePaypalCheckoutTransactionRequest;
import com.wellarel.api.store.request.CreateNewStoreUserRequest;
import com.wellarel.api.store.request.GetAccountRenewalItemsRequest;
import com.wellarel.api.store.request.GetPaypalCheckoutDetailsRequest;
import com.wellarel.api.store.request.GetRedemptionCodeForCartRequest;
import com.wellarel.api.store.request.GetUserRenewalInfoFromAppRequest;
import com.wellarel.api.store.request.GetUserRenewalInfoRequest;
import com.wellarel.api.store.request.InitiatePaypalCheckoutTransactionRequest;
import com.wellarel.api.store.request.ModifyStoreUserPasswordRequest;
import com.wellarel.api.store.request.RedeemCodeRequest;
import com.wellarel.api.store.request.StartCartPostPaymentProcessingRequest;
import com.wellarel.api.store.request.SubmitCartRequest;
import com.wellarel.api.store.xml.AccountRenewalItems;
import com.wellarel.api.store.xml.CartSubmissionResult;
import com.wellarel.api.store.xml.GetRedemptionCodeForCartResult;
import com.wellarel.api.store.xml.NewAccountInfo;
import com.wellarel.api.store.xml.RedeemCodeResult;
import com.wellarel.api.store.xml.UserRenewalInfo;
import com.wellarel.api.webapi.AbstractAPIClient;
import com.wellarel.api.webapi.SignatureConfig;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.util.Date;
import java.util.Locale;

public class StoreClient extends AbstractAPIClient {
	
	/**
	 * Read when initConnectors runs. The field is not final, so reassigning it affects only
	 * connectors that are initialised afterwards.
	 */
	public static String API_VERSION = "1.0";
	
	public static final String STORE_API_ENDPOINT = "/store";
	
	/**
	 * Supplies the signing scheme for this client's requests; store calls use the license API
	 * scheme with the same app id and key.
	 */
	@Override
	protected SignatureConfig createSignatureConfig(String appId, Key appKey) {
		return new LicenseAPISignatureConfig(appId,appKey);
	}
	
	/**
	 * Binds the connector to the store endpoint and version, so every method below targets /store.
	 */
	@Override
	protected void initConnectors() throws GeneralSecurityException {
		initConnectors(STORE_API_ENDPOINT,API_VERSION);
	}

	/**
	 * Sends the locale in its toString form, so Locale.US becomes "en_US", and asks for the reply
	 * as a String rather than a mapped object. A null locale throws NullPointerException before
	 * any request is made.
	 */
	public String statusCheck(Locale locale) throws IOException {
		StatusCheckRequest request = new StatusCheckRequest(locale.toString());
		return connector.get(request,String.class);
	}
	
	/**
	 * The base constructor declares GeneralSecurityException, and it propagates from here
	 * unchanged.
	 */
	public StoreClient(String rootUrl, String appId, String appKey) throws GeneralSecurityException {
		super(rootUrl, appId, appKey);
	}
	
	/**
	 * Looks the user up by credentials. The overload below takes an existing user id instead, and
	 * both decode into UserRenewalInfo.
	 */
	public UserRenewalInfo getUserRenewalInfo(String email, String password) throws IOException {
		GetUserRenewalInfoRequest request = new GetUserRenewalInfoRequest(email, password);
		return connector.get(request, UserRenewalInfo.class);
	}
	
	public UserRenewalInfo getUserRenewalInfo(String userId) throws IOException {
		GetUserRenewalInfoRequest request = new GetUserRenewalInfoRequest(userId);
		return connector.get(request,UserRenewalInfo.class);
	}
	
	/**
	 * Variant that also names the account; the reply type is the same as for the plain user-id
	 * lookup.
	 */
	public UserRenewalInfo getUserRenewalFromAppInfo(String userId, String accountSalesforceId) throws IOException {
		GetUserRenewalInfoFromAppRequest request = new GetUserRenewalInfoFromAppRequest(userId,accountSalesforceId);
		return connector.get(request,UserRenewalInfo.class);
	}

	public AccountRenewalItems getAccountRenewalItems(String salesforceId) throws IOException {
		GetAccountRenewalItemsRequest request = new GetAccountRenewalItemsRequest(salesforceId);
		return connector.get(request,AccountRenewalItems.class);
	}
	
	/**
	 * When newAccountInfo is null, the account name and organization type are passed as null
	 * instead of being read from it, so callers may omit it. Payment details must already be
	 * encrypted, because this method passes them through unchanged.
	 */
	public CartSubmissionResult submitCart(String userId, String cartReferenceId, String accountSalesforceId,
			NewAccountInfo newAccountInfo, String encryptedPaymentInfo) throws IOException {
		SubmitCartRequest request = new SubmitCartRequest(userId,cartReferenceId,accountSalesforceId,
				 newAccountInfo==null ? null : newAccountInfo.getAccountName(), 
				 newAccountInfo==null ? null : newAccountInfo.getOrganizationType(),
				 encryptedPaymentInfo
		);
		return connector.post(request, CartSubmissionResult.class);
	}
	
	/**
	 * Shorter form keyed by a cart GUID alone. It uses a different SubmitCartRequest constructor
	 * but still posts and decodes a CartSubmissionResult.
	 */
	public CartSubmissionResult submitCart(String cartGuid, String encryptedPaymentInfo) throws IOException {
		SubmitCartRequest request = new SubmitCartRequest(cartGuid,encryptedPaymentInfo);
		return connector.post(request, CartSubmissionResult.class);
	}
	
	/**
	 * Reports the date the connector recorded for its most recent reply, whichever call on this
	 * client that came from.
	 */
	public Date getLastResponseTimestamp() {
		return connector.getLastResponseDate();
	}

	public CreateUserResponse createUser(String email, String firstName, String lastName, String password) throws IOException {
		CreateNewStoreUserRequest request = new CreateNewStoreUserRequest(email,firstName,lastName,password);
		return connector.post(request,CreateUserResponse.class);
	}
	
	/**
	 * The reply is decoded directly into a Boolean rather than into a result object.
	 */
	public Boolean modifyPassword(String userId, String password) throws IOException {
		ModifyStoreUserPasswordRequest request = new ModifyStoreUserPasswordRequest(userId,password);
		return connector.post(request, Boolean.class);
	}
	
	/**
	 * returnUrl and cancelUrl are forwarded unchanged together with the payment info.
	 */
	public TransactionInitiationResult initiatePaypalTransaction(
			String returnUrl, String cancelUrl, PaymentInfo paymentInfo) throws IOException {
		InitiatePaypalCheckoutTransactionRequest request = new InitiatePaypalCheckoutTransactionRequest(returnUrl,cancelUrl,paymentInfo);
		return connector.post(request, TransactionInitiationResult.class);		
	}

	/**
	 * Sent as a POST even though it only fetches details. Every store call here is a POST except
	 * the status check and the renewal lookups.
	 */
	public CheckoutDetailsResult getPaypalCheckoutDetails(String token, String payerId) throws IOException {
		GetPaypalCheckoutDetailsRequest request = new GetPaypalCheckoutDetailsRequest(token,payerId);
		return connector.post(request, CheckoutDetailsResult.class);
	}
	
	/**
	 * Takes the same token and payer id pair as the details call, plus the cart GUID that the
	 * payment applies to.
	 */
	public CompletePaypalCheckoutTransactionResult completePaypalTransaction(String token, String payerId, String cartGuid) throws IOException {
		CompletePaypalCheckoutTransactionRequest request = new CompletePaypalCheckoutTransactionRequest(token,payerId,cartGuid);
		return connector.post(request, CompletePaypalCheckoutTransactionResult.class);		
	}
	
	/**
	 * Only the cart GUID is sent; the reply is decoded as a Boolean.
	 */
	public Boolean doPostPaymentProcessing(String cartGuid) throws IOException {
		StartCartPostPaymentProcessingRequest request = new StartCartPostPaymentProcessingRequest(cartGuid);
		return connector.post(request, Boolean.class);				
	}

	public GetRedemptionCodeForCartResult getRedemptionCodeForCart(String cartGuid) throws IOException {
		GetRedemptionCodeForCartRequest request = new GetRedemptionCodeForCartRequest(cartGuid);
		return connector.post(request, GetRedemptionCodeForCartResult.class);
	}
	
	/**
	 * Posts the code together with the user id it should be applied to.
	 */
	public RedeemCodeResult redeemCode(String redemptionCode, String userId) throws IOException {
		RedeemCodeRequest request = new RedeemCodeRequest(redemptionCode,userId);
		return connector.post(request,RedeemCodeResult.class);
	}

}
