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
 * Client for calling the Identity server API.
 * 
 */
public class IdentityServerClient extends AbstractAPIClient
{
    public static final Double API_VERSION = 2.0;
    public static final Double API_MIN_VERSION = 1.0;
    public static final Double API_MAX_VERSION = 2.0;
    public static final int IDENTITY_WAIT_FOR_CACHE_UPDATE_DELAY = 1000; // 1 seconds delay
    /**
     * Identity Server Endpoint.
     */
    public static final String PROFILE_API_ENDPOINT = "/profile";

    /**
     * the basic text encryptor used to encrypt passwords based on the key
     */
   private BasicTextEncryptor passwordEncryptor;

   
    public IdentityServerClient(final String server, final String appId, final String key)
        throws GeneralSecurityException
    {
        super(server, appId, key);
        if(key != null) {
            initEncryptor(key);
        }
    }
    
    /**
     * Pause to give identity server a chance to cache update
     * 
     * @param userId
     */
    protected void modifiedUser(String userId) throws IOException {
    	try {
			Thread.sleep(IDENTITY_WAIT_FOR_CACHE_UPDATE_DELAY);
		} catch (InterruptedException e) {
			throw new IOException(String.format("InterruptedException: %s",
					e.getMessage()));
		}
    }

    /**
     * Set the key to use when calling the API. Call this method to seed the client with the
     * correct key, once the key has been dynamically fetched.
     * 
     * Note: when setting the key for this client, it will reset the password encryptor as well.  So
     * if you have existing passwords stored, you will invalidate them.
     *  
     * @param key	
     */
    @Override
    public void setKey(String key) throws GeneralSecurityException {
    	super.setKey(key);
    	initEncryptor(key);
    }
    
    /**
     * Initialize the password encryptor.
     * 
     * @param key
     */
    private void initEncryptor(String key) {
    	passwordEncryptor = new BasicTextEncryptor();
    	passwordEncryptor.setPassword(key);
    }

    @Override
    protected SignatureConfig createSignatureConfig(final String appId, final Key key)
    {
        return new IdentityAPISignatureConfig(appId, key);
    }

    @Override
    protected void initConnectors() throws GeneralSecurityException
    {
        initConnectors(PROFILE_API_ENDPOINT, API_VERSION.toString());
    }
    
    public boolean statusCheck() throws IOException {
    	APIConnector apiConnector = new APIConnector(getServer(), "/healthcheck");
    	String result = apiConnector.get(new RequestObject(){});
    	return result != null;
    }

    public UserDetails findUserDetails(String contact) throws IOException {
	FindUserResponse findUserResponse = findUser(contact);

	if (findUserResponse == null || findUserResponse.getUserId() == null) {
	    return null;
	}
	return getUserDetails(findUserResponse.getUserId());
    }
    
    /**
     * Get userId for provided email but create a user if the user does not exist
     * 
     * @param contact
     * @return
     * @throws IOException
     */
    public String getUserIdForEmail(String contact) throws IOException
    {
        String userId = null;

        // see if user exists
        FindUserResponse findUserResponse = findUser(contact);

        if (findUserResponse == null)
        {
            throw new IOException("Cannot access Identity Server");
        }
        else if (findUserResponse.getUserId() == null)
        {
            // create user with identity server
            CreateUserResponse createUserResponse = createUser(contact, null, null,
                    null, null);
            if (createUserResponse == null)
            {
                throw new IOException("Cannot access Identity Server");
            }
            else
            {
                userId = createUserResponse.getUserId();
            }
        }
        else
        {
            userId = findUserResponse.getUserId();
        }

        return userId;
    }

    /**
     * Retrieve the user with the given email.
     * 
     * @param email
     * @return
     * @throws IOException
     */
    public FindUserResponse findUser(String email) throws IOException
    {
        FindUserRequest findUser = new FindUserRequest(email);
        return this.connector.get(findUser, FindUserResponse.class);
    }

    /**
     * Retrieve the users with the given phone number or email.
     * 
     * @param phone
     * @param email
     * @return
     * @throws IOException
     */
    public FindUserResponseV2Details findUserV2(String phone, String email) throws IOException
    {
        FindUserRequestV2 findUserV2 = new FindUserRequestV2(phone, email);
        return this.connector.get(findUserV2, FindUserResponseV2Details.class);
    }
    
    public FindUsersResponse findUsers(String searchTerm) throws IOException
    {
        FindUsersRequest findUsers = new FindUsersRequest(searchTerm);
        return this.connector.get(findUsers, FindUsersResponse.class);
    }
    
    public UserDetails getUserDetails(String userId) throws IOException
    {
        UserDetailsRequest getDetails = new UserDetailsRequest(userId);
        return connector.get(getDetails, UserDetails.class);
    }

    /**
     * Fetches user details from identity server. 
     * 
     * @param userId					<code>userID</code> of user required
     * @param refreshCache		<code>false</code> can return a cached copy of user data. <code>true</code> will force an update from identity server
     * @return
     * @throws IOException
     */
    public UserDetails getUserDetails(String userId, boolean refreshCache) throws IOException
    {
        UserDetailsRequest getDetails = new UserDetailsRequest(userId);
        getDetails.setRefresh(refreshCache);
        return connector.get(getDetails, UserDetails.class);
    }

    /**
     * Fetches the details of several users, keyed by their <code>userId</code>.
     * 
     * @param userIds
     * @return
     * @throws IOException
     */
    public MapUserDetailsResponse getBulkUserDetails(List<String> userIds) throws IOException
    {
        BulkUserDetailsRequest getDetails = new BulkUserDetailsRequest(userIds);
        return connector.get(getDetails, MapUserDetailsResponse.class);
    }

    /**
     * Fetches the details of several users, keyed by their <code>userId</code>.
     * 
     * @param userIds
     * @param full				<code>true</code> for the full details, <code>false</code> for abbreviated ones
     * @param refresh			<code>true</code> will force an update from identity server
     * @return
     * @throws IOException
     */
    public MapUserDetailsResponse getBulkUserDetails(List<String> userIds, Boolean full, Boolean refresh) throws IOException
    {
        BulkUserDetailsRequest getDetails = new BulkUserDetailsRequest(userIds, full, refresh);
        return connector.get(getDetails, MapUserDetailsResponse.class);
    }

    /**
     * Creates the users listed in the given file.
     * 
     * @param file
     * @return the details of the created users, keyed by the <code>userId</code> the file requested
     * @throws IOException
     */
    public MapUserDetailsResponse bulkLoadUsersRequest(File file) throws IOException
    {
        BulkLoadUsersRequest bulk = new BulkLoadUsersRequest(file);
        return connector.postMultipartEntity(bulk, MapUserDetailsResponse.class);
    }

    public CreateUserResponse createUser(String email, String password,
            String firstName, String lastName, String nickName)
            throws IOException
    {
    	return createUser(email, password, firstName, lastName, nickName, null);
    }

    /**
     * Create user in the identity server.
     *
     * @param email
     * @param password
     * @param firstName
     * @param lastName
     * @param nickName
     * @return
     * @throws IOException
     */
    public CreateUserResponse createUser(String email, String password,
            String firstName, String lastName, String nickName, String source)
            throws IOException
    {
    	password = prepPassword(password);
        CreateUserRequest createUser = new CreateUserRequest(email, password,
                firstName, lastName, nickName, source);
        
        return connector.get(createUser, CreateUserResponse.class);
    }

    /**
     * prepares password for transmission as encrypted password, unless it is already a shiro hash.
     * 
     * @param password
     * @return
     */
    private String prepPassword(String password) {
    	if (password != null && !(password.startsWith("$shiro"))) {
    		password = passwordEncryptor.encrypt(password);
    	}
    	return password;
    }

    /**
     * Modify user's details.
     * 
     * @param userId			<code>userId</code> of user to change
     * @param password		<code>null</code> if you don't want to change the password
     * @param firstName
     * @param lastName
     * @param nickName
     * @throws IOException
     */
    public void modifyUser(String userId, String password, String firstName,
            String lastName, String nickName) throws IOException
    {
        ModifyUserRequest modifyUser = new ModifyUserRequest(userId, null);
        if (password != null)
        {
            modifyUser.setPassword(prepPassword(password));
        }
        if (firstName != null)
        {
            modifyUser.setFirstName(firstName);
        }
        if (lastName != null)
        {
            modifyUser.setLastName(lastName);
        }
        if (nickName != null)
        {
            modifyUser.setDisplayName(nickName);
        }

        connector.send(modifyUser);
        modifiedUser(userId);
    }
    
    /**
     * Modify user's password.
     * 
     * @param userId			<code>userId</code> of user to change
     * @param password
     * @throws IOException
     */
    public void modifyUserPassword(String userId, String password) throws IOException
    {
        ModifyUserPasswordRequest modifyUserPassword = new ModifyUserPasswordRequest(userId, null);
        modifyUserPassword.setPassword(prepPassword(password));
        connector.send(modifyUserPassword);
        modifiedUser(userId);
    }

    /**
     * Disable user
     * 
     * @param userId
     * @throws IOException
     */
    public void disableUser(String userId) throws IOException
    {
        DisableUserRequest disableUser = new DisableUserRequest(userId);
        connector.send(disableUser);
        modifiedUser(userId);
    }
    
    /**
     * Sets the custom properties for the user's properties defined by the
     * map for properties (name/value). The user must identify the user.
     * The setting of a custom property must conform to the
     * Identity Server API conventions.
     * 
     * @param userId
     * @param properties
     * @throws IOException
     */
    public void setUserProperties(String userId,
            Map<String, String> properties) throws IOException
    {
        SetUserPropertiesRequest setProperties = new SetUserPropertiesRequest(
                userId, properties);
        connector.send(setProperties);
        modifiedUser(userId);
    }

    /**
     * Removes the list of custom properties for the given user
     * in the identity server (user properties).
     * 
     * @param userId
     * @param properties
     * @throws IOException
     */
    public void removeUserProperties(String userId,
            List<String> properties) throws IOException
    {
        RemoveUserPropertiesRequest removeProperties = new RemoveUserPropertiesRequest(
                userId, properties);
        connector.send(removeProperties);
        modifiedUser(userId);
    }
    
    /**
     * Create a new contact for this user.
     * 
     * @param userId
     * @param contact
     * @param properties
     * @param isPublic
     * @param isPrimary
     * @return
     * @throws IOException
     */
    public CreateUserContactResponse createUserContact(String userId, String contact,
            Map<String, String> properties, boolean isPublic, boolean isPrimary) throws IOException
    {
        CreateUserContactRequest createContact = new CreateUserContactRequest(
                userId, contact, properties, isPublic, isPrimary);
        return connector.get(createContact, CreateUserContactResponse.class);
    }
    
    /**
     * Modify a contact for this user.
     * 
     * @param userId
     * @param contactId
     * @param setProperties	 custom properties
     * @param isPublic
     * @param isPrimary
     * @throws IOException
     */
    public void modifyUserContact(String userId, int contactId, Map<String, String> setProperties, boolean isPublic, boolean isPrimary) throws IOException {
    	ModifyUserContactRequest modifyContact = new ModifyUserContactRequest(userId, contactId);
    	modifyContact.setProperties(setProperties);
    	modifyContact.setPublic(isPublic);
    	modifyContact.setPrimary(isPrimary);
    	connector.send(modifyContact);
        modifiedUser(userId);
    }

    /**
     * Removes contact from user profile.
     * @param userId
     * @param contactId
     * @throws IOException
     */
    public void removeUserContact(String userId, int contactId) throws IOException {
        RemoveUserContactRequest removeContact = new RemoveUserContactRequest(
                userId, contactId);
        connector.send(removeContact);
        modifiedUser(userId);
    }

    /**
     * Sets the custom properties for user's contact defined by the
     * map for contact properties (name/value). The user must identify both the user and the contact.
     * The setting of a custom property must conform to the
     * Identity Server API conventions.
     * 
     * @param userId
     * @param contactId
     * @param properties
     * @throws IOException
     */
    public void setUserContactProperties(String userId, int contactId,
            Map<String, String> properties) throws IOException
    {
        SetUserContactPropertiesRequest setProperties = new SetUserContactPropertiesRequest(
                userId, contactId, properties);
        connector.send(setProperties);
        modifiedUser(userId);
    }
    
    /**
     * Removes the list of custom properties for the given user contact
     * in the identity server (user properties).
     * 
     * @param userId
     * @param contactId
     * @param properties
     * @throws IOException
     */
    public void removeUserContactProperties(String userId, int contactId,
            List<String> properties) throws IOException
    {
        RemoveUserContactPropertiesRequest removeProperties = new RemoveUserContactPropertiesRequest(
                userId, contactId, properties);
        connector.send(removeProperties);
        modifiedUser(userId);
    }
    
    /**
     * Lists user contacts.
     * 
     * @param userId
     * @param filter
     * @throws IOException
     */
    public UserDetails listUserContacts(String userId,
            String filter) throws IOException
    {
        ListUserContactsRequest listContact = new ListUserContactsRequest(userId, filter);
        return connector.get(listContact, UserDetails.class);
    }
    
    /**
     * Lists all user properties.
     * 
     * @param userId
     * @param filter
     * @throws IOException
     */
    public UserDetails listUserProperties(String userId,
            String filter) throws IOException
    {
        ListUserPropertiesRequest listProperties = new ListUserPropertiesRequest(userId, filter);
        return connector.get(listProperties, UserDetails.class);
    }
    
    /**
     * Return user contact (and properties if requested).
     * 
     * @param userId
     * @param contactId
     * @param filter
     * @return
     * @throws IOException 
     */
    public UserContactDetails listUserContactProperties(String userId, int contactId, String filter) throws IOException {
    	ListUserContactPropertiesRequest listProperties = new ListUserContactPropertiesRequest(userId, contactId, filter);
    	return connector.get(listProperties, UserContactDetails.class);
    }
    
    /**
     * Aliases the newUserId into the sourceUserId space
     * The newUserName is the contact to verify
     * 
     * @param fromUserId
     * @param toUserId
     * @param destinationContact
     * @throws IOException
     */
	public AliasUserResponse aliasUserForced(String fromUserId, String toUserId,
			String destinationContact) throws IOException {
		AliasUserRequest aliasUser = new AliasUserRequest(fromUserId, toUserId, destinationContact);
		return connector.post(aliasUser, AliasUserResponse.class);
	}
	
    /**
     * Aliases the newUserId into the sourceUserId space
     * The newUserName is the contact to verify
     * 
     * This form of API is intended as the first step in a two step alias
     * Sending this request may prompt the user identity server to send a
     * message to the destination contact containing a confirmation code
     * that may be used to make the aliasUser request.
     * 
     * @param fromUserId
     * @param toUserId
     * @param destinationContact - may be an email, phone number or a name associated with a users communication device
     * @throws IOException
     */
	public AliasUserResponse aliasUserInitiate(String fromUserId, String toUserId,
			String destinationContact) throws IOException {
		AliasUserRequest aliasUser = new AliasUserRequest(fromUserId, toUserId, null, null, destinationContact);
		return connector.post(aliasUser, AliasUserResponse.class);
	}

	/**
     * Aliases the newUserId into the sourceUserId space
     * 
     * This form of API is intended as the second step in a two step alias.
     * The sourceUsersId must be set to the valid sourceId
     * The confirmation code must be provided to the client by the user.
     * The aliasCode is a session id provided by the server code.
     * 
     * @param fromUserId
     * @param confirmationCode
     * @param aliasCode
     * @throws IOException
     */
	public AliasUserResponse aliasUserConfirmation(String fromUserId,
			String confirmationCode, String aliasCode, String oldEmail) throws IOException {
		AliasUserResponse aliasUserResponse = null;
		AliasUserRequest aliasUser = new AliasUserRequest(fromUserId, null, confirmationCode, aliasCode, oldEmail);
		aliasUserResponse = connector.post(aliasUser, AliasUserResponse.class);
        modifiedUser(fromUserId);
        return aliasUserResponse;
	}

	/**
	 * Preemptively validate this contact (as validated and public) in the user's profile
	 * 
	 * @param userId
	 * @param contact
	 * @return
	 * @throws IOException
	 */
	public ValidateContactResponse validateContactAutoConfirm(String userId, String contact) throws IOException {
		ValidateContactResponse validateContactResponse = null;
		ValidateContactRequest validateContact = new ValidateContactRequest(userId, contact);
		validateContactResponse = connector.get(validateContact, ValidateContactResponse.class);
        modifiedUser(userId);
        return validateContactResponse;
	}

	/**
	 * Send verification message for this contact, well typically just contact by email at this point.
	 * 
	 * @param userId
	 * @param contact
	 * @param customEmailTemplate
	 * @return
	 * @throws IOException
	 */
	public ValidateContactResponse validateContact(String userId, String contact, String validationCode, String customEmailTemplate)
			throws IOException {
		ValidateContactResponse validateContactResponse = null;
		ValidateContactRequest validateContact = new ValidateContactRequest(userId, contact, validationCode, customEmailTemplate);
		validateContactResponse = connector.get(validateContact, ValidateContactResponse.class);
        modifiedUser(userId);
        return validateContactResponse;
	}

	/**
	 * Validate the user.
	 * 
	 * @param userId
	 * @param confirmationCode
	 * @param validationSessionKey
	 * @return
	 * @throws IOException 
	 */
	public ValidateContactResponse validateContactConfirmation(String userId, String confirmationCode, String validationSessionKey) throws IOException {
		ValidateContactResponse validateContactResponse = null;
		ValidateContactRequest validateContact = new ValidateContactRequest(userId, confirmationCode, validationSessionKey);
		validateContactResponse = connector.get(validateContact, ValidateContactResponse.class);
        modifiedUser(userId);
        return validateContactResponse;
	}

	/**
	 * List of custom properties for users
	 * @return
	 * @throws IOException
	 */
	public ListDefinitionsResponse listUserPropertyDefinitions() throws IOException {
        ListUserPropertyDefinitions listRequest = new ListUserPropertyDefinitions();
        ListDefinitionsResponse listDefs = connector.get(listRequest, ListDefinitionsResponse.class);
        return listDefs;
	}

	/**
	 * List of custom properties for contacts.
	 * 
	 * @param contactType - contact type, if present
	 * @return
	 * @throws IOException
	 */
	public ListDefinitionsResponse listUserContactPropertyDefinitions(@Nullable String contactType) throws IOException {
        ListUserContactPropertyDefinitions listRequest = new ListUserContactPropertyDefinitions(contactType);
        ListDefinitionsResponse listDefs = connector.get(listRequest, ListDefinitionsResponse.class);
        return listDefs;
	}

	/**
	 * this method triggers the sending of a password reset message to the given contact.
	 * 
	 * @param validatedEmail
	 * @param urlPrefix
	 * @throws IOException 
	 */
	public void sendPasswordResetMessage(String validatedEmail, String urlPrefix) throws IOException {
		SendPasswordResetMessageRequest sendRequest = new SendPasswordResetMessageRequest(validatedEmail, urlPrefix);
		connector.send(sendRequest);
	}
    
	/**
	 * this method triggers the sending of a password reset message to the given contact.  The only 
	 * difference between this method and the method above is the presence of the tmMessageName.  This method
	 * is used when the client wants to use an alternative message template.  the one above is used when
	 * default template is used.
	 * 
	 * @param validatedEmail
	 * @param urlPrefix
	 * @param tmMessageName
	 * @throws IOException
	 */
	public void sendPasswordResetMessage(String validatedEmail, String urlPrefix,
			String tmMessageName) throws IOException {
		SendPasswordResetMessageRequest sendRequest = new SendPasswordResetMessageRequest(validatedEmail, urlPrefix, tmMessageName);
		connector.send(sendRequest);
	}


	/**
	 * this method triggers a check on the given passwordResetCodeValue.  If valid, it returns the session id
	 * that can be used to reset the password of the associated user.
	 * 
	 * @param passwordResetCodeValue
	 * @return
	 * @throws IOException
	 */
	public VerifyPasswordResetResponse verifyPasswordResetCode(String passwordResetCodeValue) throws IOException {
		VerifyPasswordResetCodeRequest verifyRequest = new VerifyPasswordResetCodeRequest(passwordResetCodeValue);
		return connector.get(verifyRequest, VerifyPasswordResetResponse.class);
	}
	
	/**
	 * list the given user's communication preferences
	 * @param userId
	 * @return
	 * @throws IOException
	 */
	public ListCommunicationPreferencesResponse listCommunicationPreferences(String userId) throws IOException {
		ListCommunicationPreferencesRequest listRequest = new ListCommunicationPreferencesRequest(userId);
		return connector.get(listRequest, ListCommunicationPreferencesResponse.class);
	}
	
	/**
	 * set a user's communication preference.
	 * 
	 * @param userId
	 * @param category
	 * @param contactId - optional
	 * @param optedIn
	 * @param forward - optional
	 * @return
	 * @throws IOException
	 */
	public ListCommunicationPreferencesResponse setCommunicationPreference(String userId,String category, Integer contactId, boolean optedIn, Boolean forward) throws IOException {
		SetCommunicationPreferenceRequest setRequest = new SetCommunicationPreferenceRequest(userId, category, contactId, optedIn, forward);
		return connector.post(setRequest, ListCommunicationPreferencesResponse.class);
	}
	
	/**
	 * set the given communication preference for the given user.
	 * 
	 * @param preferencesUser
	 * @param preference
	 * @return
	 * @throws IOException
	 */
	public ListCommunicationPreferencesResponse setCommunicationPreference(UserDetails preferencesUser, CommunicationPreference preference) throws IOException {
		SetCommunicationPreferenceRequest setRequest = new SetCommunicationPreferenceRequest(preferencesUser, preference);
		return connector.post(setRequest, ListCommunicationPreferencesResponse.class);
	}
	
	/**
	 * Validate the incoming optOut request
	 * @param messageId - the message whose opt-out link was followed
	 * @param hash - the hash of that link
	 * @return
	 * @throws IOException
	 */
	public ValidateOptOutResponse validateOptOut(String messageId, String hash) throws IOException {
		ValidateOptOutRequest request = new ValidateOptOutRequest(messageId, hash);
		return connector.get(request, ValidateOptOutResponse.class);
	}

	/**
	 * Sets the global roles of a user.
	 * 
	 * @param userId
	 * @param roles
	 * @throws IOException
	 */
	public void setGlobalRoles(String userId, List<String> roles) throws IOException {
		SetGlobalRolesRequest request = new SetGlobalRolesRequest(userId, roles);
		connector.send(request);
	}

	/**
	 * Removes global roles from a user.
	 * 
	 * @param userId
	 * @param roles
	 * @throws IOException
	 */
	public void deleteGlobalRoles(String userId, List<String> roles) throws IOException {
		RemoveGlobalRolesRequest request = new RemoveGlobalRolesRequest(userId, roles);
		connector.send(request);
	}

	/**
	 * Lists the defined global roles.
	 * 
	 * @return
	 * @throws IOException
	 */
	public ListGlobalRolesResponse getRoles() throws IOException {
		return getConnector().get(new ListGlobalRolesRequest(), ListGlobalRolesResponse.class);
	}

}
