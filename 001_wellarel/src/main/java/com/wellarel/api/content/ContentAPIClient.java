/*
 * Client for the content service: each public request method wraps its arguments in a request
 * object, passes it with the expected response class to getConnector().post, and returns the
 * result. Most calls hand back the parsed response as is. The content-provider lookups reduce it
 * to one provider or a list, and the status-only calls reduce it to a boolean that is true only
 * for Status.OK. The constructor hands the server and credentials to AbstractAPIClient, and two
 * overrides supply the signature scheme and the endpoint and version the connectors use. Apart
 * from the connectors the client keeps no per-call state.
 */
package com.wellarel.api.content;

import com.wellarel.api.content.contentProvider.request.GetAllContentProvidersRequest;
import com.wellarel.api.content.contentProvider.request.GetContentProviderRequest;
import com.wellarel.api.content.contentProvider.request.GetContentProvidersMatchingTextRequest;
import com.wellarel.api.content.contentProvider.xml.ContentProvider;
import com.wellarel.api.content.contentProvider.xml.GetContentProviderResponse;
import com.wellarel.api.content.contentWrapper.request.CreatePremiumContentRequest;
import com.wellarel.api.content.contentWrapper.request.GetAvailableFeedsForUserRequest;
import com.wellarel.api.content.contentWrapper.request.GetFeedContentRequest;
import com.wellarel.api.content.contentWrapper.request.NotifyFollowersRequest;
import com.wellarel.api.content.contentWrapper.request.PublishUserContentDiagramRequest;
import com.wellarel.api.content.contentWrapper.request.SendWelcomeMessageRequest;
import com.wellarel.api.content.contentWrapper.request.SubscribeUserToFeedRequest;
import com.wellarel.api.content.contentWrapper.request.UnsubscribeUserFromFeedRequest;
import com.wellarel.api.content.contentWrapper.xml.GetFeedContentResponse;
import com.wellarel.api.content.contentWrapper.xml.GetFeedsResponse;
import com.wellarel.api.content.contentWrapper.xml.PublishUserContentResponse;
import com.wellarel.api.content.contentWrapper.xml.StandardResponse;
import com.wellarel.api.content.fastTrade.request.FastTradeContentRequest;
import com.wellarel.api.content.licensableContent.request.GetLicensableContentRequest;
import com.wellarel.api.content.licensableContent.xml.GetLicensableContentResponse;
import com.wellarel.api.gooroo.requests.GetContentWrapperCelebrityContentWrapperRequest;
import com.wellarel.api.gooroo.requests.GetContentWrapperCelebrityGroupContentWrapperRequest;
import com.wellarel.api.gooroo.requests.GetContentWrapperCurriculumContentWrapperRequest;
import com.wellarel.api.gooroo.requests.GetContentWrapperDrillContentWrapperRequest;
import com.wellarel.api.gooroo.requests.GetContentWrapperDrillInPracticeContentWrapperRequest;
import com.wellarel.api.gooroo.requests.GetContentWrapperDrillsContentWrapperRequest;
import com.wellarel.api.gooroo.requests.GetContentWrapperFavoriteDrillsContentWrapperRequest;
import com.wellarel.api.gooroo.requests.GetContentWrapperLessonContentWrapperRequest;
import com.wellarel.api.gooroo.requests.GetContentWrapperPracticeContentWrapperRequest;
import com.wellarel.api.gooroo.requests.GetContentWrapperPresentationContentWrapperRequest;
import com.wellarel.api.gooroo.requests.GetCurriculaContentWrapperRequest;
import com.wellarel.api.gooroo.requests.GetGoorooOverviewContentWrapperRequest;
import com.wellarel.api.gooroo.requests.GoorooAddContactToContactGroupRequest;
import com.wellarel.api.gooroo.requests.GoorooCreateContactGroupRequest;
import com.wellarel.api.gooroo.requests.GoorooCreateContactGroupWithContactsRequest;
import com.wellarel.api.gooroo.requests.GoorooDeleteContactGroupRequest;
import com.wellarel.api.gooroo.requests.GoorooDeleteContentShareRequest;
import com.wellarel.api.gooroo.requests.GoorooGetContactGroupRequest;
import com.wellarel.api.gooroo.requests.GoorooGetContactGroupsForUserRequest;
import com.wellarel.api.gooroo.requests.GoorooGetContentShareStatusCountsForUser;
import com.wellarel.api.gooroo.requests.GoorooGetSharedContentForUserRequest;
import com.wellarel.api.gooroo.requests.GoorooRemoveAllContactsFromContactGroupRequest;
import com.wellarel.api.gooroo.requests.GoorooRemoveContactFromContactGroupRequest;
import com.wellarel.api.gooroo.requests.GoorooShareContentRequest;
import com.wellarel.api.gooroo.requests.GoorooUpdateAllContentShareStatusForUserRequest;
import com.wellarel.api.gooroo.requests.GoorooUpdateContactGroupRequest;
import com.wellarel.api.gooroo.requests.GoorooUpdateContentShareStatusRequest;
import com.wellarel.api.gooroo.requests.GoorooUpdateMembershipStatusRequest;
import com.wellarel.api.gooroo.requests.UpdateFavoriteDrillContentWrapperRequest;
import com.wellarel.api.gooroo.xml.DrillCollection;
import com.wellarel.api.gooroo.xml.GoorooContactGroup;
import com.wellarel.api.gooroo.xml.GoorooContactGroupContact;
import com.wellarel.api.gooroo.xml.GoorooContactGroupListing;
import com.wellarel.api.gooroo.xml.GoorooContentShare;
import com.wellarel.api.gooroo.xml.GoorooContentShareListing;
import com.wellarel.api.gooroo.xml.GoorooContentShareResponse;
import com.wellarel.api.gooroo.xml.GoorooContentShareStatusCountResponse;
import com.wellarel.api.gooroo.xml.UserContentWrapper;
import com.wellarel.api.gooroo.xml.UserContentWrapperListing;
import com.wellarel.api.service.DataFormat;
import com.wellarel.api.service.StatusResponse;
import com.wellarel.api.service.fasttrade.xml.ResendTradeResponse;
import com.wellarel.api.webapi.AbstractAPIClient;
import com.wellarel.api.webapi.ResourceAPIConnector;
import com.wellarel.api.webapi.SignatureConfig;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Holds no request state of its own, so one instance can issue any sequence of the calls below;
 * each method builds a fresh request object per call.
 */
public class ContentAPIClient extends AbstractAPIClient {

    /**
     * Passed together with CONTENT_API_ENDPOINT to the superclass in initConnectors, so changing
     * either value changes the path and version every request method below goes through.
     */
    public static final String API_VERSION = "1.1";
    public static final String CONTENT_API_ENDPOINT = "/api/content";
    
    
    /* GOOROO CONSTANTS */
    
    public static final String GOOROO_GET_CONTACTGROUPS_FOR_USER = "gooroo-get-contactgroups-for-user";
    /**
     * Operation name strings for the contact-group and content-share calls, kept as public
     * constants so other code can refer to the same names.
     */
    public static final String GOOROO_CREATE_CONTACTGROUP = "gooroo-create-contactgroup";
    public static final String GOOROO_CREATE_CONTACTGROUP_WITH_CONTACTS = "gooroo-create-contactgroup-with-contacts";
    public static final String GOOROO_UPDATE_CONTACTGROUP = "gooroo-update-contactgroup";
    public static final String GOOROO_DELETE_CONTACTGROUP = "gooroo-delete-contactgroup";
    public static final String GOOROO_GET_CONTACTGROUP = "gooroo-get-contactgroup";
    public static final String GOOROO_REMOVE_CONTACT_FROM_CONTACTGROUP = "gooroo-remove-contact-from-contactgroup";
    public static final String GOOROO_ADD_CONTACT_TO_CONTACTGROUP = "gooroo-add-contact-to-contactgroup";
    public static final String GOOROO_REMOVE_ALL_CONTACTS_FROM_CONTACTGROUP = "gooroo-remove-all-contacts-from-contactgroup";
    public static final String GOOROO_SHARE_CONTENT = "gooroo-share-content";
    public static final String GOOROO_GET_CONTENT_SHARED_TO_USER = "gooroo-get-content-shared-to-user";
    public static final String GOOROO_GET_CONTENT_SHARED_BY_USER = "gooroo-get-content-shared-by-user";
    public static final String GOOROO_DELETE_SHARED_CONTENT = "gooroo-delete-shared-content";
    public static final String GOOROO_REMOVE_USER_FROM_CONTACTGROUP = "gooroo-remove-user-from-contactgroup";
    public static final String GOOROO_UPDATE_CONTENTSHARE_STATUS = "gooroo-update-contentshare-status";
    public static final String GOOROO_UPDATE_ALL_CONTENTSHARE_STATUS_FOR_USER = "gooroo-update-all-contentshare-status-for-user";
    public static final String GOOROO_UPDATE_MEMBERSHIP_STATUS = "gooroo-update-membership-status";
    public static final String GOOROO_GET_CONTENTSHARE_STATUS_COUNT_FOR_USER = "gooroo-get-contentshare-status-count-for-user";
    
   
    
    /**
     * Built in the constructor from getServer(); it is kept separately from the connector that
     * getConnector() returns.
     */
    private ResourceAPIConnector frameResourceConnector;

    /**
     * Throws GeneralSecurityException from the superclass constructor, so a client is never built
     * half-initialised when the credentials cannot be set up.
     */
    public ContentAPIClient(String server, String clientId, String secret) throws GeneralSecurityException {     
    	    	
        super(server, clientId, secret);
        
        // Must come after super(...), since getServer() reads state the superclass constructor
        // sets from the server argument.
        frameResourceConnector = new ResourceAPIConnector(getServer());


    }
    

    /**
     * Supplies the signature scheme for this API: a ContentSignatureConfig built from the client
     * id and the secret key the superclass passes in.
     */
    @Override
    protected SignatureConfig createSignatureConfig(String clientId, Key secret) {
        return new ContentSignatureConfig(clientId, secret);
    }

    @Override
    protected void initConnectors() throws GeneralSecurityException {

        // Delegates to the superclass overload with this API's endpoint and version; every request
        // method relies on the connectors set up here when it calls getConnector().
        initConnectors(CONTENT_API_ENDPOINT, API_VERSION);

    }
    
    
    // **************************************************
    // GET CONTENT PROVIDER - BY ID
    // **************************************************
    public ContentProvider getContentProvider(String id) throws IOException {
        
        // Stays null unless the lookup succeeds, so callers must treat null as "not found or
        // failed".
        ContentProvider contentProvider = null;

        GetContentProviderResponse response = getConnector().post(new GetContentProviderRequest(id), GetContentProviderResponse.class);

        // A non-null error message means the call failed, and the providers list is then ignored
        // even if it has entries.
        if (response.getErrMessage() == null) {
            // Only the first provider is taken; for example a reply with providers [A, B] and no
            // error yields A, while an empty or missing list yields null.
            if (response.getContentProviders() != null && response.getContentProviders().size() > 0) {
                contentProvider = response.getContentProviders().get(0);
            }
        }

        return contentProvider;
    }

    // **************************************************
    // GET ALL CONTENT PROVIDERS
    // **************************************************
    public List<ContentProvider> getAllContentProvidersRequest() throws IOException  {
        // Returns null, not an empty list, when the reply carries an error message or no
        // providers, so callers must check for null before iterating.
        List<ContentProvider> providerList = null;

        GetContentProviderResponse response = getConnector().post(new GetAllContentProvidersRequest(), GetContentProviderResponse.class);

        // Same checks as the by-id lookup, but the whole list from the response is returned rather
        // than its first element.
        if (response.getErrMessage() == null) {
            if (response.getContentProviders() != null && response.getContentProviders().size() > 0) {
                providerList = response.getContentProviders();
            }
        }

        return providerList;
    }

    // **************************************************
    // GET CONTENT PROVIDERS - MATCHING TEXT
    // **************************************************
    public List<ContentProvider> getContentProvidersMatchingTextRequest(String text) throws IOException  {
        // The search text goes into the request as given; the result follows the same null rules
        // as getAllContentProvidersRequest.
        List<ContentProvider> providerList = null;

        GetContentProviderResponse response = getConnector().post(new GetContentProvidersMatchingTextRequest(text), GetContentProviderResponse.class);

        if (response.getErrMessage() == null) {
            if (response.getContentProviders() != null && response.getContentProviders().size() > 0) {
                providerList = response.getContentProviders();
            }
        }

        return providerList;
    }
    
    /**
     * Convenience overload that passes a null url to the five-argument version.
     */
    public ResendTradeResponse fastTradeContentRequest(String irisUserTrackingId, String contentType, String contentId, String email) throws IOException {
    	return fastTradeContentRequest(irisUserTrackingId, contentType, contentId, email, null);
    }

    
    public ResendTradeResponse fastTradeContentRequest(String irisUserTrackingId, String contentType, String contentId, String email,
    		String url) throws IOException {
    	ResendTradeResponse resendTradeResponse = null;

        // The request constructor receives contentId before contentType, the reverse of this
        // method's parameter order, so the two must not be swapped when the signature changes.
        resendTradeResponse = getConnector().post(new FastTradeContentRequest(irisUserTrackingId, contentId, contentType, email, url), ResendTradeResponse.class);
        
        return resendTradeResponse;
    }

    
    /**
     * Returns the parsed response directly with no error check; callers inspect it themselves.
     */
    public GetLicensableContentResponse getLicensableContentRequest(String irisUserTrackingId, final String sport, final String contentType) throws IOException {
    	GetLicensableContentResponse response = null;
    	
        response = getConnector().post(new GetLicensableContentRequest(irisUserTrackingId, sport, contentType), GetLicensableContentResponse.class);
    	
    	return response;
    }

    
    
    // **************************************************
    // Publish User Content - Diagram - By User (Fast Trade)
    // **************************************************
    public PublishUserContentResponse publishUserContentDiagramRequest(String irisUserTrackingId, String name, String description, 
            byte[] data, DataFormat dataFormat, int dataLength) throws IOException {

    	// Overload for uploading diagram bytes directly; dataLength is sent as a separate value
    	// next to the array rather than being taken from data.length.
    	PublishUserContentResponse response = null;
        
        // dataFormat is sent as its toString() text, so a null dataFormat throws
        // NullPointerException before any request is made.
        response = getConnector().post(new PublishUserContentDiagramRequest(irisUserTrackingId, name, description, 
                data, dataFormat.toString(), dataLength), PublishUserContentResponse.class);
        
        return response;

    }
    
    // **************************************************
    // Publish User Content - Diagram - By Fast Trade Id
    // **************************************************
    public PublishUserContentResponse publishUserContentDiagramRequest(String irisUserTrackingId, String name, String description, long fastTradeId) throws IOException {

    	// Overload that publishes an already stored fast-trade item by its id instead of sending
    	// bytes.
    	PublishUserContentResponse response = null;
        
        response = getConnector().post(new PublishUserContentDiagramRequest(irisUserTrackingId, name, description, 
                fastTradeId), PublishUserContentResponse.class);
        
        return response;

    }
    
    // **************************************************
    // Available Feeds, Get
    // **************************************************
    public GetFeedsResponse getAvailableFeedsForUserRequest(String irisUserTrackingId, String product, String productLevel, String sport) throws IOException {

    	GetFeedsResponse response = null;
        
        // All four filters go into the request unchanged; the raw GetFeedsResponse is returned for
        // the caller to read.
        response = getConnector().post(new GetAvailableFeedsForUserRequest(irisUserTrackingId, product, productLevel, sport), GetFeedsResponse.class);
        
        return response;

    }
    
    // **************************************************
    // Feed Content (Packages), Get
    // **************************************************
    public GetFeedContentResponse getFeedContent(String irisUserTrackingId, String feedCode, String startDate) throws IOException {

    	GetFeedContentResponse response = null;
        
        // startDate travels as a string; this client does not parse or check its format.
        response = getConnector().post(new GetFeedContentRequest(irisUserTrackingId, feedCode, startDate), GetFeedContentResponse.class);
        
        return response;

    }
    
    // **************************************************
    // Feed Subscription, Add
    // **************************************************
    public StandardResponse subscribeUserToFeed(String irisUserTrackingId, String feedCode, String startDate, String endDate,
            String source, String comment, boolean useLastItemDateAsStartDate) throws IOException {

    	StandardResponse response = null;
        
        // All seven values, including the boolean useLastItemDateAsStartDate, are forwarded to the
        // request in the order the method receives them.
        response = getConnector().post(new SubscribeUserToFeedRequest(irisUserTrackingId, feedCode, startDate, endDate,
                source, comment, useLastItemDateAsStartDate), StandardResponse.class);
        
        return response;

    }
    
    // **************************************************
    // Feed Subscription, Unsubscribe
    // **************************************************
    public StandardResponse unsubscribeUserFromFeed(String irisUserTrackingId, String feedCode, String unsubscriptionReason) {

    	// This call declares no IOException: any exception thrown by the post is caught below,
    	// leaving response null, so null is the only sign of a failed call.
    	StandardResponse response = null;
        
    	try {
	        response = getConnector().post(new UnsubscribeUserFromFeedRequest(irisUserTrackingId, feedCode, unsubscriptionReason), StandardResponse.class);
	        
    	} catch (Exception e) {
    	}

        return response;

    }
    
    
    /**
     * The request takes the tracking id first and the content id second, the reverse of this
     * method's parameters.
     */
    public UserContentWrapper getCurriculum(String contentId, String irisUserTrackingId) throws IOException {

    	UserContentWrapper response = null;
        
        response = getConnector().post(new GetContentWrapperCurriculumContentWrapperRequest(irisUserTrackingId, contentId), UserContentWrapper.class);
        
        return response;

    }
    
    /**
     * Same shape as getDrill, getPresentation, getCelebrity, getLesson and getCelebrityGroup: the
     * content id, the id of the curriculum it belongs to, and the user.
     */
    public UserContentWrapper getPractice(String contentId, String curriculumContentId, String irisUserTrackingId) throws IOException {

    	UserContentWrapper response = null;
        
        // The arguments are reordered for the request as tracking id, curriculumContentId,
        // contentId, while the method takes contentId first and the tracking id last.
        response = getConnector().post(new GetContentWrapperPracticeContentWrapperRequest(irisUserTrackingId, curriculumContentId, contentId), UserContentWrapper.class);
        
        return response;

    }
    
    /**
     * The request takes the tracking id, then curriculumContentId, then contentId; the wrapper is
     * returned without any check.
     */
    public UserContentWrapper getDrill(String contentId, String curriculumContentId, String irisUserTrackingId) throws IOException {

    	UserContentWrapper response = null;
        
        response = getConnector().post(new GetContentWrapperDrillContentWrapperRequest(irisUserTrackingId, curriculumContentId, contentId), UserContentWrapper.class);
        
        return response;

    }

    /**
     * Identifies the drill-in-practice record by a numeric id, not by content id and curriculum id
     * like the neighbouring getters.
     */
    public UserContentWrapper getDrillInPractice(int drillInPracticeId, String irisUserTrackingId) throws IOException {

    	UserContentWrapper response = null;
        
        response = getConnector().post(new GetContentWrapperDrillInPracticeContentWrapperRequest(irisUserTrackingId, drillInPracticeId), UserContentWrapper.class);
        
        return response;

    }
    
    /**
     * The request receives the tracking id first, then the curriculum id, then the content id.
     */
    public UserContentWrapper getPresentation(String contentId, String curriculumContentId, String irisUserTrackingId) throws IOException {

    	UserContentWrapper response = null;
        
        response = getConnector().post(new GetContentWrapperPresentationContentWrapperRequest(irisUserTrackingId, curriculumContentId, contentId), UserContentWrapper.class);
        
        return response;

    }
    
    /**
     * Arguments are reordered as in getPractice before the request is built.
     */
    public UserContentWrapper getCelebrity(String contentId, String curriculumContentId, String irisUserTrackingId) throws IOException {

    	UserContentWrapper response = null;
        
        response = getConnector().post(new GetContentWrapperCelebrityContentWrapperRequest(irisUserTrackingId, curriculumContentId, contentId), UserContentWrapper.class);
        
        return response;

    }
    
    /**
     * Same argument reordering as getPractice; the UserContentWrapper is returned as parsed.
     */
    public UserContentWrapper getLesson(String contentId, String curriculumContentId, String irisUserTrackingId) throws IOException {

    	UserContentWrapper response = null;
        
        response = getConnector().post(new GetContentWrapperLessonContentWrapperRequest(irisUserTrackingId, curriculumContentId, contentId), UserContentWrapper.class);
        
        return response;

    }
    
    /**
     * Same argument reordering as getPractice, with a request type of its own.
     */
    public UserContentWrapper getCelebrityGroup(String contentId, String curriculumContentId, String irisUserTrackingId) throws IOException {

    	UserContentWrapper response = null;
        
        response = getConnector().post(new GetContentWrapperCelebrityGroupContentWrapperRequest(irisUserTrackingId, curriculumContentId, contentId), UserContentWrapper.class);
        
        return response;

    }
    
    /**
     * notificationType is passed through as a plain string; the StatusResponse comes back
     * unchecked.
     */
    public StatusResponse sendWelcomeMessage(String irisUserTrackingId, String notificationType) throws IOException {

    	StatusResponse response = null;
        
        response = getConnector().post(new SendWelcomeMessageRequest(irisUserTrackingId, notificationType), StatusResponse.class);
        
        return response;

    }

    /**
     * contentType is sent by its enum constant name via name(), so renaming a
     * ContentDefines.ContentType constant changes what is sent.
     */
    public StatusResponse createPremiumContent(int fastTradeId, String fastTraderEmail, String providerId, ContentDefines.ContentType contentType, String collectionName, String message) throws IOException {

    	StatusResponse response = null;
        
        response = getConnector().post(new CreatePremiumContentRequest(fastTradeId, fastTraderEmail, providerId, contentType.name(), collectionName, message), StatusResponse.class);
        
        return response;

    } 

    /**
     * The two item dates are strings passed unparsed, and feedIds is handed over as the same
     * collection.
     */
    public StandardResponse notifyFollowers(String minItemDateStr, String maxItemDateStr, Collection<Integer> feedIds, boolean logOnly) throws IOException {

    	StandardResponse response = null;
        
        // logOnly is forwarded unchanged; what the flag does is decided by the request and the
        // service, not by this method.
        response = getConnector().post(new NotifyFollowersRequest(minItemDateStr, maxItemDateStr, feedIds, logOnly), StandardResponse.class);
        
        return response;

    } 

    // Gooroo
    public UserContentWrapperListing getCurricula(String irisUserTrackingId) throws IOException {

    	UserContentWrapperListing response = null;
        
        // Returns the listing for the user in one request; an empty listing and a null result are
        // not told apart here.
        response = getConnector().post(new GetCurriculaContentWrapperRequest(irisUserTrackingId), UserContentWrapperListing.class);
        
        return response;

    }
   
    // Gooroo
    public UserContentWrapperListing getGoorooOverview(String irisUserTrackingId) throws IOException {
        // Defaults internal to false; use the two-argument form to set it.
        return getGoorooOverview(irisUserTrackingId, false);
    }
  
    // Gooroo
    public UserContentWrapperListing getGoorooOverview(String irisUserTrackingId, boolean internal) throws IOException {

    	UserContentWrapperListing response = null;
        
        // The internal flag is forwarded in the request; the listing is returned as parsed.
        response = getConnector().post(new GetGoorooOverviewContentWrapperRequest(irisUserTrackingId, internal), UserContentWrapperListing.class);
        
        return response;

    }
 
    /**
     * Fetches every drill as one DrillCollection for the user.
     */
    public DrillCollection getAllDrills(String irisUserTrackingId) throws IOException {

    	DrillCollection response = null;
        
        response = getConnector().post(new GetContentWrapperDrillsContentWrapperRequest(irisUserTrackingId), DrillCollection.class);
        
        return response;

    }

    /**
     * Uses its own request type but the same DrillCollection reply type as getAllDrills.
     */
    public DrillCollection getFavoriteDrills(String irisUserTrackingId) throws IOException {

    	DrillCollection response = null;
        
        response = getConnector().post(new GetContentWrapperFavoriteDrillsContentWrapperRequest(irisUserTrackingId), DrillCollection.class);
        
        return response;

    }
    
    public boolean setFavoriteDrill(String irisUserTrackingId, int drillId) throws IOException {
        boolean success = false;
        
        // The drill id is turned into its decimal string, for example 42 becomes "42", and the
        // literal true marks it as a favourite.
        StatusResponse response = getConnector().post(new UpdateFavoriteDrillContentWrapperRequest(irisUserTrackingId, String.format("%s", drillId), true), StatusResponse.class);
        
        // equals is called on the returned status, so the reply must carry a status; any status
        // other than Status.OK yields false.
        success = response.getStatus().equals(com.wellarel.api.service.Status.OK);
        
        return success;

    }
    
    public boolean unfavoriteDrill(String irisUserTrackingId, int drillId) throws IOException {
        boolean success = false;
        
        // Same request type as setFavoriteDrill with the flag false, which is the only difference
        // between the two methods.
        StatusResponse response = getConnector().post(new UpdateFavoriteDrillContentWrapperRequest(irisUserTrackingId, String.format("%s", drillId), false), StatusResponse.class);
        
        success = response.getStatus().equals(com.wellarel.api.service.Status.OK);
        
        return success;

    }
    
    public GoorooContactGroup goorooCreateContactGroup(String ownerUserTrackingId, String name, 
    		String description, String imageUrl) throws IOException {
    	
        GoorooContactGroup groupResponse = null;
        
        // Creates an empty group; the returned GoorooContactGroup is the service's reply, not the
        // arguments echoed back.
        groupResponse = getConnector().post(new GoorooCreateContactGroupRequest(ownerUserTrackingId, 
        		name, description, imageUrl), GoorooContactGroup.class);
        
        return groupResponse;
    }
    
    /*
     * Creates the contact group together with its contacts in a single request.
     * 
     * Only the first name, last name and email of each GoorooContactGroupContact are sent.
     */
    public GoorooContactGroup goorooCreateContactGroup(String ownerUserTrackingId, String name, 
    		String description, String imageUrl, List<GoorooContactGroupContact> contacts) throws IOException {
    	
        GoorooContactGroup groupResponse = null;
        
        // Three parallel lists: index i in each holds the first name, last name and email of the
        // same contact, so they must stay in step.
        List<String> contactsFirstNames = new ArrayList<>();
        List<String> contactsLastNames = new ArrayList<>();
        List<String> contactsEmails = new ArrayList<>();
        
        // A null contacts list throws NullPointerException here, while an empty list sends three
        // empty lists; contacts are added in list order, so two contacts give each list two
        // entries.
        for (GoorooContactGroupContact contact : contacts) {
        	contactsFirstNames.add(contact.getFirstName());
        	contactsLastNames.add(contact.getLastName());
        	contactsEmails.add(contact.getEmail());
        }
        
        // The lists are handed to the request as built here, after the loop has filled them.
        groupResponse = getConnector().post(new GoorooCreateContactGroupWithContactsRequest(ownerUserTrackingId, 
        		name, description, imageUrl, contactsFirstNames, contactsLastNames, contactsEmails), GoorooContactGroup.class);
        
        return groupResponse;
    }
    
    /**
     * Identifies the group by owner and numeric id; name, description and imageUrl are sent as
     * given.
     */
    public GoorooContactGroup goorooUpdateContactGroup(String ownerUserTrackingId, int contactGroupId, String name, 
    		String description, String imageUrl) throws IOException {
    	
        GoorooContactGroup contactGroup = null;
        
        contactGroup = getConnector().post(new GoorooUpdateContactGroupRequest(ownerUserTrackingId, 
        		contactGroupId, name, description, imageUrl), GoorooContactGroup.class);
        
        return contactGroup;
    }

    public GoorooContactGroupContact goorooAddContactToContactGroup(String ownerUserTrackingId, int contactGroupId, String email, 
    		String firstName, String lastName, String label) throws IOException {
    	
        GoorooContactGroupContact contactResponse = null;
        
        // Argument order to the request matches this method's parameters; the added contact is
        // returned as the service replies.
        contactResponse = getConnector().post(new GoorooAddContactToContactGroupRequest(ownerUserTrackingId, 
        		contactGroupId, email, firstName, lastName, label), GoorooContactGroupContact.class);
        
        return contactResponse;
    }     

    /**
     * Unlike the other group methods this one takes no owner id: the group id and the contact's
     * tracking id identify the member.
     */
    public boolean goorooRemoveContactFromContactGroup(int contactGroupId, String contactUserTrackingId) throws IOException {
    	
        boolean success = false;
        
        StatusResponse response = getConnector().post(new GoorooRemoveContactFromContactGroupRequest(contactGroupId, contactUserTrackingId), StatusResponse.class);
        
        // True only for Status.OK; a status without OK gives false, not an exception.
        success = response.getStatus().equals(com.wellarel.api.service.Status.OK);
    	
        return success;
    }
    
    /**
     * Clears the group's members in one request; the result is true only for Status.OK.
     */
    public boolean goorooRemoveAllContactsFromContactGroup(String ownerUserTrackingId, int contactGroupId) throws IOException {
    	boolean success = false;
    	
        StatusResponse response = getConnector().post(new GoorooRemoveAllContactsFromContactGroupRequest(ownerUserTrackingId, contactGroupId), StatusResponse.class);
        
        success = response.getStatus().equals(com.wellarel.api.service.Status.OK);
        
        return success;
    }
    
    /**
     * Returns true only when the reply status equals Status.OK; all other statuses give false.
     */
    public boolean goorooDeleteContactGroup(String ownerUserTrackingId, int contactGroupId) throws IOException {
    	
    	boolean success = false;
    	
        StatusResponse response = getConnector().post(new GoorooDeleteContactGroupRequest(ownerUserTrackingId, contactGroupId), StatusResponse.class);
        
        success = response.getStatus().equals(com.wellarel.api.service.Status.OK);
        
        return success;
    }  
    
    /**
     * Looks up one group by owner and id and returns the reply as parsed.
     */
    public GoorooContactGroup goorooGetContactGroup(String ownerUserTrackingId, int contactGroupId) throws IOException {

    	GoorooContactGroup contactGroup = null;
        
        contactGroup = getConnector().post(new GoorooGetContactGroupRequest(ownerUserTrackingId, contactGroupId), GoorooContactGroup.class);
        
        return contactGroup;
    }    
    
    /**
     * The filter is an enum nested in the request class and is forwarded without change.
     */
    public GoorooContactGroupListing goorooGetContactGroupsForUser(String ownerUserTrackingId, 
    		GoorooGetContactGroupsForUserRequest.ContactGroupFilter contactGroupFilter) throws IOException {

    	GoorooContactGroupListing contactGroupListing = null;
        
        contactGroupListing = getConnector().post(new GoorooGetContactGroupsForUserRequest(ownerUserTrackingId, contactGroupFilter), GoorooContactGroupListing.class);
        
        return contactGroupListing;
    }
    
    /**
     * Recipients can be given three ways at once: raw email addresses, contact group ids and user
     * tracking ids.
     */
    public GoorooContentShareResponse goorooShareContent(String senderUserTrackingId, List<String> emailAddresses, List<Integer> contactGroupIds, 
    		List<String> recipientUserTrackingIds,
    		String subject, String sharingMessage, int contentWrapperId, ContentDefines.ContentType contentType) throws IOException {   	
    
    	GoorooContentShareResponse contentShareResponse = null;
        
    	// Unlike createPremiumContent, contentType is passed as the enum itself, not its name.
    	contentShareResponse = getConnector().post(new GoorooShareContentRequest(senderUserTrackingId, emailAddresses, contactGroupIds, 
    			recipientUserTrackingIds, subject, sharingMessage, contentWrapperId, contentType), GoorooContentShareResponse.class);
    	
    	
    	return contentShareResponse;	
    }
   
    /**
     * One request returns the shares for the user as a GoorooContentShareListing.
     */
    public GoorooContentShareListing goorooGetSharedContentForUser(String userTrackingId) throws IOException {

    	GoorooContentShareListing contentShares = null;
        
    	contentShares = getConnector().post(new GoorooGetSharedContentForUserRequest(userTrackingId), GoorooContentShareListing.class);
        
        return contentShares;
    }
    
    /**
     * Needs the owner's tracking id as well as the share id; true only for Status.OK.
     */
    public boolean goorooDeleteContentShare(String ownerUserTrackingId, int contentShareId) throws IOException {
    	
    	boolean success = false;
    	
        StatusResponse response = getConnector().post(new GoorooDeleteContentShareRequest(ownerUserTrackingId, contentShareId), StatusResponse.class);
        
        success = response.getStatus().equals(com.wellarel.api.service.Status.OK);
        
        return success;
    }  
    
    /*
     * This only updates the status for only one recipient/record. To bulk update, use the overloaded
     * goorooUpdateContentShareStatus which takes a list of record IDs.
     */
    public boolean goorooUpdateContentShareStatus(Integer contentShareRecipientId, GoorooContentShare.Status newStatus) throws IOException {
    	// Wraps the single id in a one-element list, for example 7 becomes [7], so both overloads
    	// end in the same request.
    	List<Integer> contentShareRecipientIds = new ArrayList<>(); 
    	contentShareRecipientIds.add(contentShareRecipientId);
    	return goorooUpdateContentShareStatus(contentShareRecipientIds, newStatus);
    }
    
    /*
     * This updates the status for a number of records. contentShareRecipientIds is a list of 
     * the contentShareRecipientIds to edit (NOT the contentShareIds).
     */
    public boolean goorooUpdateContentShareStatus(List<Integer> contentShareRecipientIds, GoorooContentShare.Status newStatus) throws IOException {
    	
    	boolean success = false;
    	
        // The list is handed to the request as received; an empty list is still sent, and the
        // service decides what that means.
        StatusResponse response = getConnector().post(new GoorooUpdateContentShareStatusRequest(contentShareRecipientIds, newStatus), StatusResponse.class);
        
        // One status covers the whole batch, so true means the reply was OK and gives no
        // per-record result.
        success = response.getStatus().equals(com.wellarel.api.service.Status.OK);
        
        return success;
    }
    
    /**
     * Updates by user tracking id rather than by record ids; true only for Status.OK.
     */
    public boolean goorooUpdateAllContentShareStatusForUser(String userTrackingId, GoorooContentShare.Status newStatus) throws IOException {
    	
    	boolean success = false;
    	
        StatusResponse response = getConnector().post(new GoorooUpdateAllContentShareStatusForUserRequest(userTrackingId, newStatus), StatusResponse.class);
        
        success = response.getStatus().equals(com.wellarel.api.service.Status.OK);
        
        return success;
    }
    
    /**
     * Passes the membership status enum as is; true only for Status.OK.
     */
    public boolean goorooUpdateMembershipStatus(String userTrackingId, GoorooContactGroupContact.MembershipStatus newStatus) throws IOException {
    	
    	boolean success = false;
    	
        StatusResponse response = getConnector().post(new GoorooUpdateMembershipStatusRequest(userTrackingId, newStatus), StatusResponse.class);
        
        success = response.getStatus().equals(com.wellarel.api.service.Status.OK);
        
        return success;
    }
    
    public GoorooContentShareStatusCountResponse goorooGetContentShareStatusCountForUser(String userTrackingId) throws IOException {

    	GoorooContentShareStatusCountResponse response = null;
        
        // Only the user's tracking id is sent; the count response is returned as parsed.
        response = getConnector().post(new GoorooGetContentShareStatusCountsForUser(userTrackingId), GoorooContentShareStatusCountResponse.class);
        
        return response;

    }
}
