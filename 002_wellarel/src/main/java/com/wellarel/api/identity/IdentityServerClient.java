package com.wellarel.api.identity;

import com.wellarel.api.identity.request.AliasUserRequest;
import com.wellarel.api.identity.request.BulkLoadUsersRequest;
import com.wellarel.api.identity.request.BulkUserDetailsRequest;
import com.wellarel.api.identity.request.CreateUserContactRequest;
import com.wellarel.api.identity.request.CreateUserRequest;
import com.wellarel.api.identity.request.DisableUserRequest;
import com.wellarel.api.identity.request.FindUserRequest;
import com.wellarel.api.identity.request.FindUserRequestV2;
import com.wellarel.api.identity.request.FindUsersRequest;
import com.wellarel.api.identity.request.ListCommunicationPreferencesRequest;
import com.wellarel.api.identity.request.ListGlobalRolesRequest;
import com.wellarel.api.identity.request.ListUserContactPropertiesRequest;
import com.wellarel.api.identity.request.ListUserContactPropertyDefinitions;
import com.wellarel.api.identity.request.ListUserContactsRequest;
import com.wellarel.api.identity.request.ListUserPropertiesRequest;
import com.wellarel.api.identity.request.ListUserPropertyDefinitions;
import com.wellarel.api.identity.request.ModifyUserContactRequest;
import com.wellarel.api.identity.request.ModifyUserPasswordRequest;
import com.wellarel.api.identity.request.ModifyUserRequest;
import com.wellarel.api.identity.request.RemoveGlobalRolesRequest;
import com.wellarel.api.identity.request.RemoveUserContactPropertiesRequest;
import com.wellarel.api.identity.request.RemoveUserContactRequest;
import com.wellarel.api.identity.request.RemoveUserPropertiesRequest;
import com.wellarel.api.identity.request.SendPasswordResetMessageRequest;
import com.wellarel.api.identity.request.SetCommunicationPreferenceRequest;
import com.wellarel.api.identity.request.SetGlobalRolesRequest;
import com.wellarel.api.identity.request.SetUserContactPropertiesRequest;
import com.wellarel.api.identity.request.SetUserPropertiesRequest;
import com.wellarel.api.identity.request.UserDetailsRequest;
import com.wellarel.api.identity.request.ValidateContactRequest;
import com.wellarel.api.identity.request.ValidateOptOutRequest;
import com.wellarel.api.identity.request.VerifyPasswordResetCodeRequest;
import com.wellarel.api.identity.xml.AliasUserResponse;
import com.wellarel.api.identity.xml.CommunicationPreference;
import com.wellarel.api.identity.xml.CreateUserContactResponse;
import com.wellarel.api.identity.xml.CreateUserResponse;
import com.wellarel.api.identity.xml.FindUserResponse;
import com.wellarel.api.identity.xml.FindUserResponseV2Details;
import com.wellarel.api.identity.xml.FindUsersResponse;
import com.wellarel.api.identity.xml.ListCommunicationPreferencesResponse;
import com.wellarel.api.identity.xml.ListDefinitionsResponse;
import com.wellarel.api.identity.xml.ListGlobalRolesResponse;
import com.wellarel.api.identity.xml.MapUserDetailsResponse;
import com.wellarel.api.identity.xml.UserContactDetails;
import com.wellarel.api.identity.xml.UserDetails;
import com.wellarel.api.identity.xml.ValidateContactResponse;
import com.wellarel.api.identity.xml.ValidateOptOutResponse;
import com.wellarel.api.identity.xml.VerifyPasswordResetResponse;
import com.wellarel.api.webapi.APIConnector;
import com.wellarel.api.webapi.AbstractAPIClient;
import com.wellarel.api.webapi.RequestObject;
import com.wellarel.api.webapi.SignatureConfig;
import com.google.inject.internal.Nullable;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.util.List;
import java.util.Map;

import org.jasypt.util.text.BasicTextEncryptor;

/**
 * Client for the Identity Server profile API. Calls that change an existing user pause in
 * modifiedUser before returning. Creating users or contacts, forced or initiated aliasing,
 * communication preferences, password-reset messages and global roles return without that pause.
 */
public class IdentityServerClient extends AbstractAPIClient {

	/**
	 * Used as the version part of the connector path. Double.toString(2.0) gives "2.0", so
	 * connectors are built for "/profile" with "2.0".
	 */
	public static final Double API_VERSION = 2.0;
	public static final Double API_MIN_VERSION = 1.0;
	public static final Double API_MAX_VERSION = 2.0;
	
	/**
	 * Milliseconds. Each change that goes through modifiedUser blocks the calling thread this
	 * long, so 50 property updates in a row spend at least 50 seconds sleeping.
	 */
	public static final int IDENTITY_WAIT_FOR_CACHE_UPDATE_DELAY = 1000;
	public static final String PROFILE_API_ENDPOINT = "/profile";

	/**
	 * Null until a non-null key is given. While it is null, passwords leave this client exactly as
	 * passed in.
	 */
	private BasicTextEncryptor passwordEncryptor;
	
	/**
	 * Default constructor for IdentityServerClient.
	 *
	 * @param serverName The Identity API URL to connect to
	 * @param appId Calling application id.
	 * @param key Null if you want to connect unencrypted, or the private key for the calling application.
	 * @throws java.security.GeneralSecurityException If the client cannot be set up
	 */
	public IdentityServerClient(String serverName, String appId, String key)
			throws GeneralSecurityException {
		super(serverName, appId, key);
		// With a null key there is no password encryptor, so createUser, modifyUser and
		// modifyUserPassword send passwords unchanged.
		if (key != null) {
			initEncryptor(key);
		}
	}

	/**
	 * Called after a change has already been sent. It pauses the thread for
	 * IDENTITY_WAIT_FOR_CACHE_UPDATE_DELAY before the public method returns.
	 */
	protected void modifiedUser(String userId) throws IOException {
		try {
			Thread.sleep(IDENTITY_WAIT_FOR_CACHE_UPDATE_DELAY);
		} catch (InterruptedException e) {
			// An interrupt during the pause is reported as an IOException. Callers see it like a
			// failed connection, even though the change itself was already sent.
			throw new IOException(String.format("InterruptedException: %s", e.getMessage()));
		}

	}

	/**
	 * Set encryption key for passwords.
	 * 
	 * @param key - Key used to encrypt passwords, used to decrypted them on the server.
	 * @throws GeneralSecurityException if the key cannot be applied
	 */
	@Override
	public void setKey(String key) throws GeneralSecurityException {
		// The parent key is set first. If that throws, the exception leaves before the encryptor
		// is replaced, and the previous password encryptor stays in use.
		super.setKey(key);
		initEncryptor(key);
	}

	/**
	 * A fresh encryptor is built for every key rather than giving the existing one a new password.
	 * A Jasypt encryptor refuses a password change once it has been initialised.
	 */
	private void initEncryptor(String key) {
		passwordEncryptor = new BasicTextEncryptor();
		passwordEncryptor.setPassword(key);
	}
	
	/**
	 * Requests from this client are signed with the identity-specific signature settings.
	 */
	@Override
	protected SignatureConfig createSignatureConfig(String appId, Key key) {
		return new IdentityAPISignatureConfig(appId, key);
	}

	@Override
	protected void initConnectors() throws GeneralSecurityException {
		initConnectors(PROFILE_API_ENDPOINT, API_VERSION.toString());
	}

	/**
	 * Gets status of Identity Server.
	 * 
	 * @return true if Identity Server is online
	 * @throws IOException if connection fails
	 */
	public boolean statusCheck() throws IOException {
		// Uses a separate connector on "/healthcheck" with an empty request, outside the versioned
		// "/profile" path.
		APIConnector cxn = new APIConnector(getServer(), "/healthcheck");
		String result = cxn.get(new RequestObject() {});
		// Any non-null body counts as online. A connection failure surfaces as IOException rather
		// than false.
		return (result != null);
	}

	/**
	 * Finds a user for an e-mail address and returns the complete details about the user
	 *
	 * @param email The e-mail address of the user to lookup
	 * @return The details for the user found; NULL if the user was not found
	 * @throws IOException if connection fails
	 */
	public UserDetails findUserDetails(String email) throws IOException {
		// Two round trips: the e-mail is resolved to an ID first, then the full record is fetched
		// by that ID.
		FindUserResponse findUserResponse = findUser(email);
		// A missing response and a response without a user ID both mean "not found" and give null.
		if ((findUserResponse != null) && (findUserResponse.getUserId() != null)) {
			return getUserDetails(findUserResponse.getUserId());
		} else {
			return null;
		}
	}

	/**
	 * Finds the user ID for an e-mail address and returns the Identity Server's user ID. If they were not found, it
	 * creates an Identity Server user for the e-mail address.
	 *
	 * @param email The e-mail address of the user to lookup
	 * @return The user ID for the user
	 * @throws IOException if connection fails
	 */
	public String getUserIdForEmail(String email) throws IOException {
		FindUserResponse findUserResponse = findUser(email);

		// A null lookup response is taken as the server being unreachable, not as an unknown
		// e-mail.
		if (findUserResponse == null) {
			throw new IOException("Cannot access Identity Server");
		}
		if (findUserResponse.getUserId() == null) {
			// Creates the account from the e-mail alone: no password, names or external source.
			// Creation is not followed by the cache pause.
			CreateUserResponse userDetails = createUser(email, null, null, null, null);
			
			// Same treatment as a null lookup: no response at all means the server could not be
			// reached.
			if (userDetails == null) {
				throw new IOException("Cannot access Identity Server");
			} 
			
			return userDetails.getUserId();
		} else {
			return findUserResponse.getUserId();
		}

	}

	/**
	 * Find the User ID for a particular e-mail address
	 *
	 * @param email The e-mail address of the user to lookup
	 * @return The FindUserResponse objects with a user ID
	 * @throws IOException if connection fails
	 */
	public FindUserResponse findUser(String email) throws IOException {
		FindUserRequest findUser = new FindUserRequest(email);
		FindUserResponse response = connector.get(findUser, FindUserResponse.class);
		return response;
	}

	/**
	 * Find the User ID for a particular e-mail address or phone number
	 *
	 * @param phone The phone number of the user to lookup
	 * @param email The e-mail address of the user to lookup
	 * @return The details of the user found
	 * @throws IOException if connection fails
	 */
	public FindUserResponseV2Details findUserV2(String phone, String email) throws IOException {
		FindUserRequestV2 findUserV2 = new FindUserRequestV2(phone, email);
		FindUserResponseV2Details response = connector.get(findUserV2, FindUserResponseV2Details.class);
		return response;
	}

	/**
	 * Matching users from search string 
	 * @param search - The search string to match users against
	 * @return The FindUsersResponse object with the matching users
	 * @throws IOException if connection fails
	 */
	public FindUsersResponse findUsers(String search) throws IOException {
		FindUsersRequest findUsers = new FindUsersRequest(search);
		FindUsersResponse response = connector.get(findUsers, FindUsersResponse.class);
		return response;
	}

	/**
	 * Get the complete details about a user from their unique identifier.
	 *
	 * @param userId The unique identifier from the Identity Server
	 * @return The user details for the user
	 * @throws IOException if connection fails
	 */
	public UserDetails getUserDetails(String userId) throws IOException {
		UserDetailsRequest getUserDetails = new UserDetailsRequest(userId);
		UserDetails response = connector.get(getUserDetails, UserDetails.class);
		return response;
	}
	
	/**
	 * Get the complete details about a user from their unique identifier.
	 *
	 * @param userId The unique identifier from the Identity Server
	 * @param refresh Refresh the locally cached record for the user.
	 * @return The user details for the user
	 * @throws IOException if connection fails
	 */
	public UserDetails getUserDetails(String userId, boolean refresh) throws IOException {
		UserDetailsRequest getUserDetails = new UserDetailsRequest(userId);
		// Refresh is set only on this request; the single-argument overload leaves it at the
		// request's default.
		getUserDetails.setRefresh(refresh);
		UserDetails response = connector.get(getUserDetails, UserDetails.class);
		return response;
	}

	/**
	 * Gets the complete details for an array of users.
	 *
	 * @param userIds Array of user IDs to get the details for
	 * @return Array of user IDs with their user details
	 * @throws IOException if connection fails
	 */
	public MapUserDetailsResponse getBulkUserDetails(List<String> userIds) throws IOException {
		BulkUserDetailsRequest getUserDetails = new BulkUserDetailsRequest(userIds);
		MapUserDetailsResponse response = connector.get(getUserDetails, MapUserDetailsResponse.class);
		return response;
	}

	/**
	 * Gets the complete details for an array of users.
	 *
	 * @param userIds  Array of user IDs to get the details for
	 * @param full     Get full user details
	 * @param refresh  Refresh cached data
	 * @return Array of user IDs with their user details
	 * @throws IOException if connection fails
	 */
	public MapUserDetailsResponse getBulkUserDetails(List<String> userIds, Boolean full, Boolean refresh) throws IOException {
		// full and refresh are boxed and handed on as given, so null is accepted here.
		BulkUserDetailsRequest getUserDetails = new BulkUserDetailsRequest(userIds, full, refresh);
		MapUserDetailsResponse response = connector.get(getUserDetails, MapUserDetailsResponse.class);
		return response;
	}

	/**
	 * Create users in bulk via Identity Server from an uploaded file.
	 * @param file file containing user details
	 * @return Array of user IDs with their user details
	 * @throws IOException if connection fails
	 */
	public MapUserDetailsResponse bulkLoadUsersRequest(File file) throws IOException {
		BulkLoadUsersRequest bulk = new BulkLoadUsersRequest(file);
		// Sent as a multipart upload of the file rather than as request parameters.
		MapUserDetailsResponse response = connector.postMultipartEntity(bulk, MapUserDetailsResponse.class);
		return response;
	}

	/**
	 * Create a new user in the Identity Server
	 *
	 * @param email       The e-mail address of user
	 * @param password    The password to set for the user
	 * @param firstName   First name of user
	 * @param lastName    Last name of user
	 * @param displayName Display name of user
	 * @return The user ID for the created user.
	 * @throws IOException if connection fails
	 */
	public CreateUserResponse createUser(String email, String password, String firstName, String lastName, String displayName) throws IOException {
		// External source is left null.
		return createUser(email, password, firstName, lastName, displayName, null);
	}

	/**
	 * Create a new user in the Identity Server
	 *
	 * @param email       The e-mail address of user
	 * @param password    The password to set for the user
	 * @param firstName   First name of user
	 * @param lastName    Last name of user
	 * @param displayName Display name of user
	 * @param externalSource The external source that the user comes from
	 * @return The user ID for the created user.
	 * @throws IOException if connection fails
	 */
	public CreateUserResponse createUser(String email, String password, String firstName, String lastName, String displayName, String externalSource) throws IOException {
		// Encrypted before the request object is built, so the request only ever holds the
		// prepared value.
		password = prepPassword(password);
		CreateUserRequest createUser = new CreateUserRequest(email, password, firstName, lastName, displayName, externalSource);
		// Sent through connector.get like the lookups. No cache pause follows creation.
		CreateUserResponse response = connector.get(createUser, CreateUserResponse.class);
		return response;
	}

	/**
	 * Null stays null. Without a key the password is returned unchanged.
	 */
	private String prepPassword(String password) {
		if (password != null){
			// Values starting with "$shiro" are sent as they are. Every other value is encrypted
			// when an encryptor exists.
			if (passwordEncryptor != null && !password.startsWith("$shiro")) {
				password = passwordEncryptor.encrypt(password);
			}
		}
		return password;
	}

	/**
	 * Update a user in the Identity Server
	 *
	 * @param userId      The unique identifier for the user to modify
	 * @param password    The new password to set for the user
	 * @param firstName   First name of user
	 * @param lastName    Last name of user
	 * @param displayName Display name of user
	 * @throws IOException if connection fails
	 */
	public void modifyUser(String userId, String password, String firstName, String lastName, String displayName) throws IOException {
		// Null arguments mean "leave as is": only the fields actually passed are set on the
		// request.
		ModifyUserRequest modifyUser = new ModifyUserRequest(userId, null);
		if (password != null) {
			// Goes through the same encryption as createUser, including the "$shiro" exception.
			modifyUser.setPassword(prepPassword(password));
		}
		if (firstName != null) {
			modifyUser.setFirstName(firstName);
		}
		if (lastName != null) {
			modifyUser.setLastName(lastName);
		}
		if (displayName != null) {
			modifyUser.setDisplayName(displayName);
		}
 		connector.send(modifyUser);
		// The pause follows the send, so the method returns only after both.
		modifiedUser(userId);
	}
	
	/**
	 * Updated the password for a user
	 *
	 * @param userId      The unique identifier for the user to modify
	 * @param password    The new password to set for the user
	 * @throws IOException if connection fails
	 */
	public void modifyUserPassword(String userId, String password) throws IOException {
		ModifyUserPasswordRequest modifyUserPassword = new ModifyUserPasswordRequest(userId, null);
		// No null check here, unlike modifyUser. A null password passes through prepPassword as
		// null and is still set on the request.
		modifyUserPassword.setPassword(prepPassword(password));
		connector.send(modifyUserPassword);
		modifiedUser(userId);
	}
	
	/**
	 * Disables a user
	 *
	 * @param userId      The unique identifier for the user to disable
	 * @throws IOException if connection fails
	 */
	public void disableUser(String userId) throws IOException {
		DisableUserRequest disableUser = new DisableUserRequest(userId);
		// Followed by the cache pause like the other user changes.
		connector.send(disableUser);
		modifiedUser(userId);
	}
 	
	/**
	 * Sets the  custom attributes of a user.
	 * 
	 * @param userId 		The unique identifier for the user
	 * @param properties	The properties to set
	 * @throws IOException if connection fails
	 */
	public void  setUserProperties(String userId, Map<String, String> properties) throws IOException {
		SetUserPropertiesRequest setProperties = new SetUserPropertiesRequest(userId, properties);
		// The map is handed on as given, and the user's cache pause follows.
		connector.send(setProperties);
		modifiedUser(userId);
	}
	
	/**
	 * Remove custom attributes of a user.
	 * 
	 * @param userId 		The unique identifier for the user
	 * @param properties	The properties to remove from an individual's custom attributes
	 * @throws IOException if connection fails
	 */
	public void removeUserProperties(String userId, List<String> properties) throws IOException {
		RemoveUserPropertiesRequest removeProperties = new RemoveUserPropertiesRequest(userId, properties);
		connector.send(removeProperties);
		modifiedUser(userId);
	}
	
	/**
	 * Creates a new contact for a user
	 *
	 * @param userId      The unique identifier for the user
	 * @param type        The type of contact being created
	 * @param properties  List of properties for the contact
	 * @param isPublic    Is this a public contact
	 * @param isPrimary   Is this a primary contact
	 * @return The ID of the contact created
	 * @throws IOException if connection fails
	 */
	public CreateUserContactResponse createUserContact(String userId, String type, Map<String, String> properties, boolean isPublic, boolean isPrimary) throws IOException {
		CreateUserContactRequest createContact = new CreateUserContactRequest(userId, type, properties, isPublic, isPrimary);

		// Contact creation returns without the cache pause, unlike modifying or removing a
		// contact.
		CreateUserContactResponse response = connector.get(createContact, CreateUserContactResponse.class);
		return response;
	}

	/**
	 * Modifies an existing contact for a user.
	 *
	 * @param userId         	The unique identifier for the user
	 * @param contactId      	The unique identifier for the user's contact
	 * @param setProperties  	Properties to set on contact
	 * @param isPublic      	Is this a public contact
	 * @param isPrimary      	Is this a primary contact
	 * @throws IOException if connection fails
	 */
	public void modifyUserContact(String userId, int contactId, Map<String, String> setProperties, boolean isPublic, boolean isPrimary) throws IOException {
		ModifyUserContactRequest modifyContact = new ModifyUserContactRequest(userId, contactId);
		// Unlike modifyUser, every field is set unconditionally. The map is passed through even
		// when null, and both flags are always sent with the values given.
		modifyContact.setProperties(setProperties);
		modifyContact.setPublic(isPublic);
		modifyContact.setPrimary(isPrimary);
		connector.send(modifyContact);
		modifiedUser(userId);
	}
	
	/**
	 * Removes an existing contact for a user.
	 *
	 * @param userId  The unique identifier for the user
	 * @param contactId  The unique identifier for the user's contact
	 * @throws IOException if connection fails
	 */
	public void removeUserContact(String userId, int contactId) throws IOException {
		RemoveUserContactRequest removeContact = new RemoveUserContactRequest(userId, contactId);

		// Removing a contact waits on the owning user's ID.
		connector.send(removeContact);
		modifiedUser(userId);
	}
	
	/**
	 * Sets the custom attributes of a user's contact.
	 * 
	 * @param userId 		The unique identifier for the user
	 * @param contactId 	The unique identifier for the user's contact
	 * @param properties	The properties to set
	 * @throws IOException if connection fails
	 */
	public void setUserContactProperties(String userId, int contactId, Map<String, String> properties) throws IOException {
		SetUserContactPropertiesRequest setProperties = new SetUserContactPropertiesRequest(userId, contactId, properties);
		connector.send(setProperties);
		modifiedUser(userId);
	}
	
	/**
	 * Remove custom attributes of a user's contact.
	 * 
	 * @param userId 		The unique identifier for the user
	 * @param contactId 	The unique identifier for the user's contact
	 * @param properties	The properties to remove
	 * @throws IOException if connection fails
	 */
	public void removeUserContactProperties(String userId, int contactId, List<String> properties) throws IOException {
		RemoveUserContactPropertiesRequest removeProperties = new RemoveUserContactPropertiesRequest(userId, contactId, properties);
		connector.send(removeProperties);
		modifiedUser(userId);
	}

	/**
	 * List contacts for a user
	 *
	 * @param userId      The unique identifier for the user
	 * @param type        Contact type to filter by
	 * @return UserDetails
	 * @throws IOException if connection fails
	 */
	public UserDetails listUserContacts(String userId, String type) throws IOException {
		ListUserContactsRequest listContact = new ListUserContactsRequest(userId, type);
		UserDetails response = connector.get(listContact, UserDetails.class);
		return response;
	}
	
	/**
	 * Retrieves list of custom user attributes.
	 * 
	 * @param userId The unique identifier for the user
	 * @param filter Filter for the properties to list
	 * @return The user details with the properties
	 * @throws IOException if connection fails
	 */
	public UserDetails listUserProperties(String userId, String filter) throws IOException {
		ListUserPropertiesRequest listProperties = new ListUserPropertiesRequest(userId, filter);
		UserDetails response = connector.get(listProperties, UserDetails.class);
		return response;
	}
	
	/**
	 * Retrieves list of a contact's custom attributes.
	 * 
	 * @param userId The unique identifier for the user
	 * @param contactId The unique identifier for the user's contact
	 * @param filter Filter for the properties to list
	 * @return The contact details with the properties
	 * @throws IOException if connection fails
	 */
	public UserContactDetails listUserContactProperties(String userId, int contactId, String filter) throws IOException {
		ListUserContactPropertiesRequest listProperties = new ListUserContactPropertiesRequest(userId, contactId, filter);
		UserContactDetails response = connector.get(listProperties, UserContactDetails.class);
		return response;
	}

	/**
	 * Associates the current user ID with another user ID without confirmation
	 *
	 * @param sourceUserId    	The unique identifier for the user to associate
	 * @param recipientUserId	The user ID to associate to
	 * @param email        		The e-mail address of the user
	 * @return AliasUserResponse 
	 * @throws IOException if connection fails
	 */
	public AliasUserResponse aliasUserForced(String sourceUserId, String recipientUserId, String email) throws IOException {
		// The three-argument form links at once, with no confirmation step and no cache pause.
		AliasUserRequest aliasUser = new AliasUserRequest(sourceUserId, recipientUserId, email);

		AliasUserResponse response = connector.post(aliasUser, AliasUserResponse.class);
		return response;
	}

	/**
	 * Associates the current user ID with another user ID.
	 * Step 1: initiate the confirmation of the account linking.
	 *
	 * @param sourceUserId    	The unique identifier for the user to associate (their current one)
	 * @param recipientUserId	The user ID to associate them to
	 * @param email			    The e-mail that you want to send the confirmation to
	 * @return The details of the verification
	 * @throws IOException if connection fails
	 */
	public AliasUserResponse aliasUserInitiate(String sourceUserId, String recipientUserId, String email) throws IOException {

		// Step 1 sets the recipient and leaves code and session null. No cache pause follows this
		// step.
		AliasUserRequest aliasUser = new AliasUserRequest(sourceUserId, recipientUserId, null, null, email);

		AliasUserResponse response = connector.post(aliasUser, AliasUserResponse.class);
		return response;
	}

	/**
	 * Confirms the confirmation code and links the user IDs
	 *
	 * @param sourceUserId     The unique identifier for the user to associate (their current one)
	 * @param confirmationCode The verification code from the message
	 * @param sessionId        The session id
	 * @param email            The e-mail address the confirmation was sent to
	 * @return The details of the transaction
	 * @throws IOException if connection fails
	 */
	public AliasUserResponse aliasUserConfirmation(String sourceUserId, String confirmationCode, String sessionId, String email) throws IOException {
		AliasUserResponse response = null;

		// Step 2 leaves the recipient null and carries the code and session from step 1.
		AliasUserRequest aliasUser = new AliasUserRequest(sourceUserId, null, confirmationCode, sessionId, email);

		response = connector.post(aliasUser, AliasUserResponse.class);
		
		// Only the source user's ID is waited on, and only in this confirmation step.
		modifiedUser(sourceUserId);

		return response;
	}

    /**
     * Validation without a code. The response is fetched first, then the cache pause follows as
     * for other user changes.
     */
    public ValidateContactResponse validateContactAutoConfirm(String userId, String email) throws IOException {
        ValidateContactResponse response = null;

        ValidateContactRequest validateContact = new ValidateContactRequest(userId, email);

        response = connector.get(validateContact, ValidateContactResponse.class);
        
        modifiedUser(userId);

        return response;
    }

    /**
     * Validation that carries a code and a message template. It pauses afterwards like the other
     * validation calls.
     */
    public ValidateContactResponse validateContact(String userId, String email, String validationCode, String messageTemplate) throws IOException {
        ValidateContactResponse response = null;

        ValidateContactRequest validateContact = new ValidateContactRequest(userId, email, validationCode, messageTemplate);

        response = connector.get(validateContact, ValidateContactResponse.class);
        
        modifiedUser(userId);

        return response;
    }

    /**
     * Confirms with the code and session ID. A failed call throws before the pause, so the pause
     * runs only after a response arrives.
     */
    public ValidateContactResponse validateContactConfirmation(String userId, String validationCode, String sessionId) throws IOException {
        ValidateContactResponse response = null;

        ValidateContactRequest validateContact = new ValidateContactRequest(userId, validationCode, sessionId);

        response = connector.get(validateContact, ValidateContactResponse.class);
        
        modifiedUser(userId);

        return response;
    }
    
    /**
     * Returns definitions for the user properties
     *
     * @return The property definitions
     * @throws IOException if connection fails
     */
    public ListDefinitionsResponse listUserPropertyDefinitions() throws IOException {
        ListDefinitionsResponse response;
        
        ListUserPropertyDefinitions listRequest = new ListUserPropertyDefinitions();

        response = connector.get(listRequest, ListDefinitionsResponse.class);
        return response;
    }

    /**
     * Returns definitions for the user contact properties.
     * @param contactType - optional. Show the property definitions for a specific contact type
     *
     * @return The property definitions
     * @throws IOException if connection fails
     */
    public ListDefinitionsResponse listUserContactPropertyDefinitions(@Nullable String contactType) throws IOException {
        ListDefinitionsResponse response;

        // contactType may be null and is passed to the request unchanged.
        ListUserContactPropertyDefinitions listRequest = new ListUserContactPropertyDefinitions(contactType);

        response = connector.get(listRequest, ListDefinitionsResponse.class);
        return response;
    }

    /**
     * Sends a password reset message to a user.
     * @param contact String representing an e-mail address or phone number.
     * @param systemUrl URL passed along with the reset message
     * @throws IOException if connection fails
     */
    public void sendPasswordResetMessage(String contact, String systemUrl) throws IOException {
        SendPasswordResetMessageRequest sendRequest = new SendPasswordResetMessageRequest(contact, systemUrl);
        // Nothing here changes a user record, so there is no cache pause.
        connector.send(sendRequest);
    }

    /**
     * Sends a password reset message to a user. 
     * @param contact String representing an e-mail address or phone number.
     * @param systemUrl URL passed along with the reset message
     * @param template Custom template ID
     * @throws IOException if connection fails
     */
    public void sendPasswordResetMessage(String contact, String systemUrl, String template) throws IOException {
        SendPasswordResetMessageRequest sendRequest = new SendPasswordResetMessageRequest(contact, systemUrl, template);
        connector.send(sendRequest);
    }

    /**
     * Retrieves password reset details for a specific key
     * @param code Password reset code sent to a user.
     * @return Verification details
     * @throws IOException if connection fails
     */
    public VerifyPasswordResetResponse verifyPasswordResetCode(String code) throws IOException {
        VerifyPasswordResetCodeRequest verifyRequest = new VerifyPasswordResetCodeRequest(code);
        // Read-only lookup of the code, with no cache pause.
        VerifyPasswordResetResponse vp = connector.get(verifyRequest, VerifyPasswordResetResponse.class);
        return vp;
    }

    /**
     * Returns the communication preferences for a user.
     *
     * @param userId Unique identifier for a user.
     * @return The communication preferences
     * @throws IOException if connection fails
     */
    public ListCommunicationPreferencesResponse listCommunicationPreferences(String userId) throws IOException {
        ListCommunicationPreferencesRequest listRequest = new ListCommunicationPreferencesRequest(userId);
        ListCommunicationPreferencesResponse response = connector.get(listRequest, ListCommunicationPreferencesResponse.class);
        return response;
    }

    /**
     * Sets a communication preference for a user.
     *
     * @param userId                        Unique identifier for a user.
     * @param category                      General category of the communication
     * @param contactId                     The unique identifier for the user's contact
     * @param optedIn                       Set communication preference (true/false)
     * @param forward                       (Optional) Forward flag for the preference
     * @return The updated communication preferences
     * @throws IOException if connection fails
     */
    public ListCommunicationPreferencesResponse setCommunicationPreference(String userId, String category, Integer contactId, boolean optedIn, Boolean forward) throws IOException {
        // forward may be null and contactId is boxed. Both are handed on as given, and no cache
        // pause follows.
        SetCommunicationPreferenceRequest setRequest = new SetCommunicationPreferenceRequest(userId, category, contactId, optedIn, forward);

        ListCommunicationPreferencesResponse response = connector.post(setRequest, ListCommunicationPreferencesResponse.class);

        return response;
    }

    /**
     * Sets a communication preference for a user.
     *
     * @param userDetails                        The user to update.
     * @param newPreference                      New communication preferences update.
     * @return The updated communication preferences
     * @throws IOException if connection fails
     */
    public ListCommunicationPreferencesResponse setCommunicationPreference(UserDetails userDetails, CommunicationPreference newPreference) throws IOException {
        // Builds the request from the whole user record and the new preference. No cache pause
        // follows.
        SetCommunicationPreferenceRequest setRequest = new SetCommunicationPreferenceRequest(userDetails, newPreference);

        ListCommunicationPreferencesResponse response = connector.post(setRequest, ListCommunicationPreferencesResponse.class);

        return response;
    }

    /**
     * Validates an opt-out request for a message against its hash.
     * @param messageId
     * 				The unique identifier for the message
     * @param hash
     * 				The hash to validate
     * @return	The validation result
     * @throws IOException if connection fails
     */
    public ValidateOptOutResponse validateOptOut(String messageId, String hash) throws IOException {
    	ValidateOptOutRequest request= new ValidateOptOutRequest(messageId, hash);
    	// Plain lookup, with no cache pause.
    	return connector.get(request, ValidateOptOutResponse.class);
    }
    
    /**
     * Sets global roles for a user.
     */
	public void setGlobalRoles(String userId, List<String> roles) throws IOException {
		// Role changes return straight after sending, without the cache pause used for user field
		// changes.
		SetGlobalRolesRequest request = new SetGlobalRolesRequest(userId, roles);
		connector.send(request);
	}

	/**
	 * Same as setGlobalRoles: sent once, with no cache pause.
	 */
	public void deleteGlobalRoles(String userId, List<String> roles) throws IOException {
		RemoveGlobalRolesRequest request = new RemoveGlobalRolesRequest(userId, roles);
		connector.send(request);
	}

	public ListGlobalRolesResponse getRoles() throws IOException {
		return getConnector().get(new ListGlobalRolesRequest(), ListGlobalRolesResponse.class);
	}
}
