package com.wellarel.api.messaging;

import com.wellarel.api.identity.IdentityAPISignatureConfig;
import com.wellarel.api.identity.xml.UserDetails;
import com.wellarel.api.messaging.request.BulkMessageLogRequest;
import com.wellarel.api.messaging.request.ListCommunicationPreferencesRequest;
import com.wellarel.api.messaging.request.SetCommunicationPreferenceRequest;
import com.wellarel.api.messaging.xml.CommunicationPreference;
import com.wellarel.api.messaging.xml.ListCommunicationPreferencesResponse;
import com.wellarel.api.messaging.xml.MapMessageLogResponse;
import com.wellarel.api.webapi.AbstractAPIClient;
import com.wellarel.api.webapi.SignatureConfig;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.util.List;

public class MessagingServerClient extends AbstractAPIClient {
    public static final Double API_VERSION = 1.0D;
    public static final String MESSAGING_API_ENDPOINT = "/messaging";

    public MessagingServerClient(String url, String appId, String key) throws GeneralSecurityException {
        super(url, appId, key);
    }

    @Override
    protected SignatureConfig createSignatureConfig(String appId, Key key) {
        return new IdentityAPISignatureConfig(appId, key);
    }

    @Override
    protected void initConnectors() throws GeneralSecurityException {
        initConnectors(MESSAGING_API_ENDPOINT, API_VERSION.toString());
    }

    public SendMessageStats sendMessage(MessagingRequest ro) throws IOException {
        return connector.post(ro, SendMessageStats.class);
    }

    public GetMessageResponse getMessage(MessagingRequest ro) throws Exception {
        return connector.get(ro, GetMessageResponse.class);
    }

    public MapMessageLogResponse getBulkMessageLogs(List<String> externalIds) throws IOException {
        return connector.get(new BulkMessageLogRequest(externalIds), MapMessageLogResponse.class);
    }

    public MapMessageLogResponse getBulkMessageLogs(List<String> externalIds, List<Integer> messageLogIds)
            throws IOException {
        return connector.get(new BulkMessageLogRequest(externalIds, messageLogIds), MapMessageLogResponse.class);
    }

    /**
     * Opts a user into or out of the particular category and medium of a communication
     *
     * @param userId    user id
     * @param category  communication category
     * @param medium    communication medium
     * @param optedIn   whether or not you want the user opted into or out of the category and medium
     * @param contactId contact id
     * @param forward   forward value
     * @return {@link ListCommunicationPreferencesResponse} object
     * @throws IOException
     */
    public ListCommunicationPreferencesResponse setCommunicationPreference(String userId, String category,
            String medium, boolean optedIn, Integer contactId, Integer forward) throws IOException {
        SetCommunicationPreferenceRequest setRequest = new SetCommunicationPreferenceRequest(userId, category, medium,
                optedIn, contactId, forward);
        return connector.post(setRequest, ListCommunicationPreferencesResponse.class);
    }

    /**
     * Opts a user into or out of the particular category and medium of a communication
     *
     * @param user       user supplying the user id
     * @param preference {@link CommunicationPreference} establishes the category, medium, optedIn, contact and
     *                   forward values for user
     * @return {@link ListCommunicationPreferencesResponse} object
     * @throws IOException
     */
    public ListCommunicationPreferencesResponse setCommunicationPreference(UserDetails user,
            CommunicationPreference preference) throws IOException {
        SetCommunicationPreferenceRequest setRequest = new SetCommunicationPreferenceRequest(user, preference);
        return connector.post(setRequest, ListCommunicationPreferencesResponse.class);
    }

    public ListCommunicationPreferencesResponse listCommunicationPreferences(String userId, String medium,
            String category) throws IOException {
        ListCommunicationPreferencesRequest listRequest = new ListCommunicationPreferencesRequest(userId, medium,
                category);
        return connector.get(listRequest, ListCommunicationPreferencesResponse.class);
    }
}
