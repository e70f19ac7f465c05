/*
 * Exposes the license administration web API as typed Java calls. Each public method wraps its
 * arguments in a matching request object and passes it to the connector inherited from
 * AbstractAPIClient. It calls get or post with the class the reply is read into and returns that
 * object. The two overridden hooks decide what the connector uses: requests are signed through
 * LicenseAPISignatureConfig and routed to the admin endpoint at API version 1.0. The class
 * declares no instance fields of its own.
 */
package com.wellarel.api.license.admin;

import com.wellarel.api.license.LicenseAPISignatureConfig;
import com.wellarel.api.license.admin.request.AccountDetailRequest;
import com.wellarel.api.license.admin.request.AccountUserDetailRequest;
import com.wellarel.api.license.admin.request.AddAccountRequest;
import com.wellarel.api.license.admin.request.AddAccountUserRequest;
import com.wellarel.api.license.admin.request.AddAccountUserRolesRequest;
import com.wellarel.api.license.admin.request.AddLicensedProductRequest;
import com.wellarel.api.license.admin.request.AddLicensedProductSeatRequest;
import com.wellarel.api.license.admin.request.GetLastApplicationLoginForUserRequest;
import com.wellarel.api.license.admin.request.GetSentMessageRequest;
import com.wellarel.api.license.admin.request.ListAccountPropertyRequest;
import com.wellarel.api.license.admin.request.ListAccountRolesRequest;
import com.wellarel.api.license.admin.request.ListAccountUsersRequest;
import com.wellarel.api.license.admin.request.ListLicensedProductSeatsRequest;
import com.wellarel.api.license.admin.request.ListLicensedProductsRequest;
import com.wellarel.api.license.admin.request.ListRolePermissionsRequest;
import com.wellarel.api.license.admin.request.ListSeatActivationsRequest;
import com.wellarel.api.license.admin.request.ListSentMessagesToUserRequest;
import com.wellarel.api.license.admin.request.ListUserAccountsRequest;
import com.wellarel.api.license.admin.request.ListUserAccountsSFRequest;
import com.wellarel.api.license.admin.request.ListUserRolesRequest;
import com.wellarel.api.license.admin.request.ListUserSeatsRequest;
import com.wellarel.api.license.admin.request.ModifyAccountRequest;
import com.wellarel.api.license.admin.request.ModifyAccountUserRequest;
import com.wellarel.api.license.admin.request.ModifyLicensedProductSeatRequest;
import com.wellarel.api.license.admin.request.RefreshMailChimpRenewalListRequest;
import com.wellarel.api.license.admin.request.RemoveAccountUserRequest;
import com.wellarel.api.license.admin.request.RemoveAccountUserRolesRequest;
import com.wellarel.api.license.admin.request.RemoveLicensedProductSeatRequest;
import com.wellarel.api.license.admin.request.RemoveSeatActivationRequest;
import com.wellarel.api.license.admin.request.SendActivationKeyRequest;
import com.wellarel.api.license.admin.request.TransferLicensedProductSeatRequest;
import com.wellarel.api.license.admin.xml.AccountDetail;
import com.wellarel.api.license.admin.xml.AccountPropertyList;
import com.wellarel.api.license.admin.xml.AccountUser;
import com.wellarel.api.license.admin.xml.AccountUserList;
import com.wellarel.api.license.admin.xml.GetLastApplicationLoginForUserResponse;
import com.wellarel.api.license.admin.xml.LicensedProduct;
import com.wellarel.api.license.admin.xml.LicensedProductSeat;
import com.wellarel.api.license.admin.xml.LicensedProductSeatList;
import com.wellarel.api.license.admin.xml.LicensedProductsList;
import com.wellarel.api.license.admin.xml.PermissionList;
import com.wellarel.api.license.admin.xml.RoleList;
import com.wellarel.api.license.admin.xml.SeatActivationList;
import com.wellarel.api.license.admin.xml.SentMessageList;
import com.wellarel.api.messaging.SentMessage;
import com.wellarel.api.webapi.AbstractAPIClient;
import com.wellarel.api.webapi.SignatureConfig;
import com.wellarel.commons.dictionary.Product;
import com.wellarel.commons.dictionary.Sport;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.util.Date;
import java.util.List;

public class LicenseAdminClient extends AbstractAPIClient {
	
	/**
	 * Paired with ADMIN_API_ENDPOINT in initConnectors; together they choose the path the
	 * connector is set up for.
	 */
	public static final String API_VERSION = "1.0";
	public static final String ADMIN_API_ENDPOINT = "/admin";

	/**
	 * The URL, application id and key go straight to AbstractAPIClient, and the declared
	 * GeneralSecurityException comes from that setup. By the time createSignatureConfig runs, the
	 * key is a java.security.Key rather than a string.
	 */
	public LicenseAdminClient(String url, String appId, String appKey) throws GeneralSecurityException {
		super(url, appId, appKey);
	}

	@Override
	protected SignatureConfig createSignatureConfig(String appId, Key appKey) {
		return new LicenseAPISignatureConfig(appId, appKey);
	}

	@Override
	protected void initConnectors() throws GeneralSecurityException {
		initConnectors(ADMIN_API_ENDPOINT, API_VERSION);
	}

	// Public APIs
	
	public AccountDetail getAccountDetail(int accountId) throws Exception {
		// Looks up one account by numeric id. Calls made with get declare Exception, so callers
		// handle a wider type than with the post-based methods, which declare IOException.
		return connector.get(new AccountDetailRequest(accountId), AccountDetail.class);
	}

	/**
	 * Same lookup keyed by Salesforce id. AccountDetailRequest has a constructor for each key
	 * type, and the argument's static type picks which one is used.
	 */
	public AccountDetail getAccountDetail(String salesforceId) throws Exception {
		return connector.get(new AccountDetailRequest(salesforceId), AccountDetail.class);
	}

	public AccountUser getAccountUserDetail(String accountUserId) throws Exception {
		return connector.get(new AccountUserDetailRequest(accountUserId), AccountUser.class);
	}

	public AccountDetail addAccount(String accountName, String salesForceId, String organizationName, String shopifyCustomerId) throws IOException {
		// Arguments reach AddAccountRequest as accountName, organizationName, salesForceId,
		// shopifyCustomerId, an order that differs from this method's own parameters; keep both in
		// step when changing either.
		return connector.post(new AddAccountRequest(accountName, organizationName, salesForceId, shopifyCustomerId), AccountDetail.class);
	}

	public AccountDetail addAccount(String accountName, String salesForceId, String organizationName) throws IOException {
		// Shorthand for accounts without a Shopify customer id, which passes null for it.
		return addAccount(accountName, salesForceId, organizationName, null);
	}

	public AccountUser addAccountUser(int accountId, String userId) throws IOException {
		// Links an existing user id to an account and returns the resulting account user record.
		return connector.post(new AddAccountUserRequest(accountId, userId), AccountUser.class);
	}

	public RoleList addAccountUserRole(String accountUserId, int roleId) throws IOException {
		// Adds a single role. The plural overload below sends the same request type with a list,
		// and both return the role list from the reply.
		return connector.post(new AddAccountUserRolesRequest(accountUserId, roleId), RoleList.class);
	}

	public RoleList addAccountUserRoles(String accountUserId, List<Integer> roles) throws IOException {
		return connector.post(new AddAccountUserRolesRequest(accountUserId, roles), RoleList.class);
	}

	public LicensedProductSeat addLicensedProductSeat(int licensedProductId, String accountUserId, int qty) throws IOException {
		// Creates a seat on a licensed product for an account user. qty is forwarded as given,
		// with no range check here.
		return connector.post(new AddLicensedProductSeatRequest(licensedProductId, accountUserId, qty), LicensedProductSeat.class);
	}

	public LicensedProduct addLicensedProduct(int accountId, String productName, String sportName, String featureLevel, int quantity, Date expirationDate) throws IOException {
		// All product attributes, including the expiration date, go in one request; the reply is
		// the created licensed product.
		return connector.post(new AddLicensedProductRequest(accountId, productName, sportName, featureLevel, quantity, expirationDate), LicensedProduct.class);
	}

	public LicensedProductSeat transferLicensedProductSeat(int seatId, String targetAccountUserId, int qty) throws IOException {
		// Moves quantity qty of a seat to another account user and returns the seat record from
		// the reply.
		return connector.post(new TransferLicensedProductSeatRequest(seatId, targetAccountUserId, qty), LicensedProductSeat.class);
	}

	public void sendActivationKey(int seatId, String email) throws IOException {
		// Uses the connector overload that takes no response class, and this method returns
		// nothing to the caller.
		connector.post(new SendActivationKeyRequest(seatId, email));
	}

	public RoleList listAccountRoles(int accountId) throws Exception {
		return connector.get(new ListAccountRolesRequest(accountId), RoleList.class);
	}

	public AccountPropertyList listAccountProperties(int accountId) throws Exception {
		return connector.get(new ListAccountPropertyRequest(accountId), AccountPropertyList.class);
	}

	public RoleList listUserRoles(String accountUserId) throws Exception {
		// Without a product, the request carries only the account user id; the overload below
		// narrows it by product.
		return connector.get(new ListUserRolesRequest(accountUserId), RoleList.class);
	}

	public RoleList listUserRoles(String accountUserId, Product product) throws Exception {
		return connector.get(new ListUserRolesRequest(accountUserId, product), RoleList.class);
	}

	public AccountUserList listAccountUsers(int accountId) throws Exception {
		// Defaults includeInactive to false; the overload below lets the caller include inactive
		// users.
		return connector.get(new ListAccountUsersRequest(accountId, false), AccountUserList.class);
	}

	public AccountUserList listAccountUsers(int accountId, boolean includeInactive) throws Exception {
		return connector.get(new ListAccountUsersRequest(accountId, includeInactive), AccountUserList.class);
	}

	public LicensedProductSeatList listLicensedProductSeats(int licensedProductId) throws Exception {
		// Single-argument form; the overload below adds the noUserDetails flag to the same request
		// type.
		return connector.get(new ListLicensedProductSeatsRequest(licensedProductId), LicensedProductSeatList.class);
	}

	public LicensedProductSeatList listLicensedProductSeats(int licensedProductId, boolean noUserDetails) throws Exception {
		return connector.get(new ListLicensedProductSeatsRequest(licensedProductId, noUserDetails), LicensedProductSeatList.class);
	}

	public LicensedProductsList listLicensedProducts(int accountId, boolean includeExpired) throws Exception {
		return connector.get(new ListLicensedProductsRequest(accountId, includeExpired), LicensedProductsList.class);
	}

	public PermissionList listRolePermissions(int roleId) throws Exception {
		return connector.get(new ListRolePermissionsRequest(roleId), PermissionList.class);
	}

	public SeatActivationList listSeatActivations(int id, boolean allSeats) throws Exception {
		// Both arguments are forwarded unchanged into ListSeatActivationsRequest.
		return connector.get(new ListSeatActivationsRequest(id, allSeats), SeatActivationList.class);
	}

	public AccountUserList listUserAccounts(String userId) throws Exception {
		return connector.get(new ListUserAccountsRequest(userId), AccountUserList.class);
	}

	public AccountUserList listUserAccounts(String userId, boolean noUserDetails) throws Exception {
		return connector.get(new ListUserAccountsRequest(userId, noUserDetails), AccountUserList.class);
	}

	public AccountUserList listUserAccountsSF(String userId) throws Exception {
		// Uses its own request type, ListUserAccountsSFRequest, but reads the reply into the same
		// AccountUserList as listUserAccounts.
		return connector.get(new ListUserAccountsSFRequest(userId), AccountUserList.class);
	}

	public LicensedProductSeatList listUserSeats(String userId) throws Exception {
		return connector.get(new ListUserSeatsRequest(userId), LicensedProductSeatList.class);
	}

	public LicensedProductSeatList listUserSeats(String userId, boolean noUserDetails) throws Exception {
		return connector.get(new ListUserSeatsRequest(userId, noUserDetails), LicensedProductSeatList.class);
	}

	public LicensedProductSeatList listUserSeats(String userId, Sport sport, Product product, boolean includeExpired) throws Exception {
		// The widest seat query: sport, product and the expired flag are all sent in one request.
		return connector.get(new ListUserSeatsRequest(userId, sport, product, includeExpired), LicensedProductSeatList.class);
	}

	public AccountDetail modifyAccount(int accountId, String accountName, String organizationName) throws IOException {
		// The three-argument form sends no account properties; the overload below also passes them
		// as a single string.
		return connector.post(new ModifyAccountRequest(accountId, accountName, organizationName), AccountDetail.class);
	}

	public AccountDetail modifyAccount(int accountId, String accountName, String organizationName, String accountProperties) throws IOException {
		return connector.post(new ModifyAccountRequest(accountId, accountName, organizationName, accountProperties), AccountDetail.class);
	}

	public AccountUser modifyAccountUser(String accountUserId, Date startDate, Date endDate, boolean active) throws IOException {
		// Dates and the active flag are sent together, so a change to one still needs the current
		// values of the others.
		return connector.post(new ModifyAccountUserRequest(accountUserId, startDate, endDate, active), AccountUser.class);
	}

	public AccountUser modifyAccountUser(String accountUserId, Date startDate, Date endDate, boolean active, List<Integer> roleIds) throws IOException {
		// Same as above, with role ids sent in the same request.
		return connector.post(new ModifyAccountUserRequest(accountUserId, startDate, endDate, active, roleIds), AccountUser.class);
	}

	public LicensedProductSeat modifyLicensedProductSeat(int id, int quantity, boolean regenKey, boolean revokeActivations) throws IOException {
		// regenKey and revokeActivations are independent flags sent along with the new quantity.
		return connector.post(new ModifyLicensedProductSeatRequest(id, quantity, regenKey, revokeActivations), LicensedProductSeat.class);
	}

	public RoleList removeAccountUserRole(String accountUserId, int roleId) throws IOException {
		// Mirrors addAccountUserRole: one role id, same request type as the plural form, and the
		// role list from the reply is returned.
		return connector.post(new RemoveAccountUserRolesRequest(accountUserId, roleId), RoleList.class);
	}

	public RoleList removeAccountUserRoles(String accountUserId, List<Integer> roles) throws IOException {
		return connector.post(new RemoveAccountUserRolesRequest(accountUserId, roles), RoleList.class);
	}

	public LicensedProductSeatList removeLicensedProductSeat(int id, int licensedProductId) throws IOException {
		// Needs both the seat id and its licensed product id, and returns a seat list rather than
		// a single seat.
		return connector.post(new RemoveLicensedProductSeatRequest(id, licensedProductId), LicensedProductSeatList.class);
	}

	public SeatActivationList removeSeatActivation(String seatActivationId, int licensedSeatId) throws IOException {
		// Seat activation ids are strings here while the seat id is an int; both go into the
		// request.
		return connector.post(new RemoveSeatActivationRequest(seatActivationId, licensedSeatId), SeatActivationList.class);
	}

	public AccountUserList removeAccountUser(String accountUserId) throws IOException {
		// Returns the account user list from the reply rather than a single record.
		return connector.post(new RemoveAccountUserRequest(accountUserId), AccountUserList.class);
	}

	public SentMessageList listMessagesSentToUser(String userId, boolean includeBody) throws IOException {
		// Sent with post, unlike the other list calls, which is why it declares IOException;
		// includeBody is forwarded as given.
		return connector.post(new ListSentMessagesToUserRequest(userId, includeBody), SentMessageList.class);
	}

	public SentMessage getMessage(int messageId) throws IOException {
		// Also uses post and reads the reply into SentMessage from the messaging package.
		return connector.post(new GetSentMessageRequest(messageId), SentMessage.class);
	}

	public GetLastApplicationLoginForUserResponse getLastApplicationLoginForUser(String productName, String userId) throws IOException {
		// Post-based like the two calls above; product name and user id are sent together.
		return connector.post(new GetLastApplicationLoginForUserRequest(productName, userId), GetLastApplicationLoginForUserResponse.class);
	}

	public Boolean refreshMailChimpRenewalList() throws IOException {
		// Request without arguments; the reply is read as a boxed Boolean.
		return connector.post(new RefreshMailChimpRenewalListRequest(), Boolean.class);
	}

}
