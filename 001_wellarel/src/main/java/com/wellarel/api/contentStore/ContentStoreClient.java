/*
 * Client for the content-store web API. Its connectors target /api/content-store at version "1.0",
 * and requests are signed with an ActivationSignatureConfig built from an activation id and key.
 * Each public method builds one request object from its arguments, sends it with the inherited
 * connector's get, and maps the reply onto the response class passed with it; the methods share no
 * state beyond that connector. Listing calls page with start and limit, and several overloads
 * differ only in which argument slot they fill and which they pass as null.
 * downloadFastDrawContent is the one call that reads raw bytes instead of a mapped type.
 */
package com.wellarel.api.contentStore;

import com.wellarel.api.content.contentProvider.xml.GetContentProviderResponse;
import com.wellarel.api.contentStore.request.DownloadFastDrawContentRequest;
import com.wellarel.api.contentStore.request.FeedType;
import com.wellarel.api.contentStore.request.FollowContributorRequest;
import com.wellarel.api.contentStore.request.GetAllItemsRequest;
import com.wellarel.api.contentStore.request.GetContentTagsRequest;
import com.wellarel.api.contentStore.request.GetContributorInfoRequest;
import com.wellarel.api.contentStore.request.GetContributorItemsRequest;
import com.wellarel.api.contentStore.request.GetContributorSampleRequest;
import com.wellarel.api.contentStore.request.GetContributorsNearLocationRequest;
import com.wellarel.api.contentStore.request.GetContributorsOverviewRequest;
import com.wellarel.api.contentStore.request.GetContributorsRequest;
import com.wellarel.api.contentStore.request.GetFastDrawContentRequest;
import com.wellarel.api.contentStore.request.GetFeaturedItemsRequest;
import com.wellarel.api.contentStore.request.GetFollowedContributorsFeedRequest;
import com.wellarel.api.contentStore.request.GetFollowedContributorsRequest;
import com.wellarel.api.contentStore.request.GetMostDownloadedItemsRequest;
import com.wellarel.api.contentStore.request.GetNewItemsRequest;
import com.wellarel.api.contentStore.request.GetPopularItemsRequest;
import com.wellarel.api.contentStore.request.GetRecentItemsRequest;
import com.wellarel.api.contentStore.request.GetSearchItemsRequest;
import com.wellarel.api.contentStore.request.GetStoreOverviewRequest;
import com.wellarel.api.contentStore.request.IdType;
import com.wellarel.api.contentStore.request.InvalidateUserContentStoreCacheRequest;
import com.wellarel.api.contentStore.request.UnfollowContributorRequest;
import com.wellarel.api.contentStore.xml.ContentListing;
import com.wellarel.api.contentStore.xml.ContributorListing;
import com.wellarel.api.contentStore.xml.FastDrawContent;
import com.wellarel.api.contentStore.xml.FollowContributorResponse;
import com.wellarel.api.contentStore.xml.GetContributorsOverviewResponse;
import com.wellarel.api.contentStore.xml.GetStoreOverviewResponse;
import com.wellarel.api.contentStore.xml.TagCategoryListing;
import com.wellarel.api.license.ActivationSignatureConfig;
import com.wellarel.api.service.DataFormat;
import com.wellarel.api.service.StatusResponse;
import com.wellarel.api.service.fasttrade.xml.GetFastTradeResponse;
import com.wellarel.api.webapi.AbstractAPIClient;
import com.wellarel.api.webapi.SignatureConfig;
import com.wellarel.commons.http.SmartStreamResponseHandler;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.util.List;

public class ContentStoreClient extends AbstractAPIClient {

    /**
     * Stored as a Double, so initConnectors sends its toString form, "1.0", as the version.
     */
    public static final Double STORE_API_VERSION                     = 1.0d;
    public static final String STORE_API_ENDPOINT                    = "/api/content-store";
    /**
     * Action names for the calls of this endpoint, exposed as public constants.
     */
    public static final String GET_STORE_OVERVIEW                    = "get-store-overview";
    public static final String GET_CONTRIBUTORS                      = "get-contributors";
    public static final String GET_ALL_ITEMS                         = "get-all-items";
    public static final String GET_FEATURED_ITEMS                    = "get-featured-items";
    public static final String GET_MOST_DOWNLOADED_ITEMS             = "get-most-downloaded-items";
    public static final String GET_NEW_ITEMS                         = "get-new-items";
    public static final String GET_POPULAR_ITEMS                     = "get-popular-items";
    public static final String GET_FASTDRAW_CONTENT                  = "get-fastdraw-content";
    public static final String GET_CONTRIBUTOR_INFO                  = "get-contributor-info";
    public static final String DOWNLOAD_FASTDRAW_CONTENT             = "download-fastdraw-content";
    public static final String GET_SEARCH_ITEMS                      = "get-search-items";
    public static final String GET_CONTRIBUTORS_OVERVIEW             = "get-contributors-overview";
    public static final String GET_FEATURED_CONTRIBUTORS             = "get-featured-contributors";
    public static final String GET_CONTENT_TAGS                      = "get-content-tags";
    public static final String FOLLOW_CONTRIBUTOR                    = "follow-contributor";
    public static final String UNFOLLOW_CONTRIBUTOR                  = "unfollow-contributor";
    public static final String GET_FOLLOWED_CONTRIBUTORS             = "get-followed-contributors";
    public static final String GET_FOLLOWED_CONTRIBUTORS_FEED        = "get-followed-contributors-feed";
    public static final String GET_CONTRIBUTOR_ITEMS                 = "get-contributor-items";
    public static final String GET_RECENT_ITEMS                      = "get-recent-items";
    public static final String GET_CONTRIBUTORS_NEAR_LOCATION        = "get-contributors-near-location";
    public static final String GET_CONTRIBUTOR_SAMPLE                = "get-contributor-sample";
    public static final String INVALIDATE_USER_CONTENTSTORE_CACHE    = "invalidate-user-contentstore-cache";

    /**
     * Arguments go straight to the superclass; subclasses change how the id and key sign requests
     * by overriding createSignatureConfig.
     */
    public ContentStoreClient(String url, String activationId, String key)
            throws GeneralSecurityException {
        super(url, activationId, key);
    }

    @Override
    protected void initConnectors()
            throws GeneralSecurityException {
        // Supplies the endpoint path and the version string to the superclass's connector setup.
        initConnectors(STORE_API_ENDPOINT, STORE_API_VERSION.toString());
    }

    @Override
    protected SignatureConfig createSignatureConfig(String activationId, Key key) {
        // Signs with the activation id; ServerContentStoreClient overrides this to sign with an
        // app id instead.
        return new ActivationSignatureConfig(activationId, key);
    }

    public GetStoreOverviewResponse getStoreOverview() throws IOException {
        // All filters are null: no tag, no feed type, no segment limit and no stripMarkup value.
        return getStoreOverview(null, null, null, null);
    }

    public GetStoreOverviewResponse getStoreOverview(String tag,
                                                     FeedType feedType,
                                                     Integer segmentLimit,
                                                     Boolean stripMarkup) throws IOException {
        // stripMarkup is not a constructor argument, so it is set on the request afterwards,
        // before the request is sent.
        GetStoreOverviewRequest request = new GetStoreOverviewRequest(tag, feedType, segmentLimit);
        request.setStripMarkup(stripMarkup);
        return connector.get(request, GetStoreOverviewResponse.class);
    }

    /**
     * Paged listing of all items, optionally narrowed by tag and feed type; start and limit are
     * boxed, so callers can pass null for them.
     */
    public ContentListing getAllItems(String tag,
                                      FeedType feedType,
                                      Integer start,
                                      Integer limit) throws IOException {
        GetAllItemsRequest request = new GetAllItemsRequest(tag, feedType, start, limit);
        return connector.get(request, ContentListing.class);
    }

    /**
     * Same argument shape as getAllItems, but sent as the featured-items request.
     */
    public ContentListing getFeaturedItems(String tag,
                                           FeedType feedType,
                                           Integer start,
                                           Integer limit) throws IOException {
        GetFeaturedItemsRequest request = new GetFeaturedItemsRequest(tag, feedType, start, limit);
        return connector.get(request, ContentListing.class);
    }

    /**
     * Same argument shape as getAllItems, but sent as the new-items request.
     */
    public ContentListing getNewItems(String tag,
                                      FeedType feedType,
                                      Integer start,
                                      Integer limit) throws IOException {
        GetNewItemsRequest request = new GetNewItemsRequest(tag, feedType, start, limit);
        return connector.get(request, ContentListing.class);
    }

    /**
     * Same argument shape as getAllItems, but sent as the recent-items request.
     */
    public ContentListing getRecentItems(String tag,
                                         FeedType feedType,
                                         Integer start,
                                         Integer limit) throws IOException {
        GetRecentItemsRequest request = new GetRecentItemsRequest(tag, feedType, start, limit);
        return connector.get(request, ContentListing.class);
    }

    /**
     * Same argument shape as getAllItems, but sent as the popular-items request.
     */
    public ContentListing getPopularItems(String tag,
                                          FeedType feedType,
                                          Integer start,
                                          Integer limit) throws IOException {
        GetPopularItemsRequest request = new GetPopularItemsRequest(tag, feedType, start, limit);
        return connector.get(request, ContentListing.class);
    }

    /**
     * Same argument shape as getAllItems, but sent as the most-downloaded-items request.
     */
    public ContentListing getMostDownloadedItems(String tag,
                                                 FeedType feedType,
                                                 Integer start,
                                                 Integer limit) throws IOException {
        GetMostDownloadedItemsRequest request = new GetMostDownloadedItemsRequest(tag, feedType, start, limit);
        return connector.get(request, ContentListing.class);
    }

    /**
     * The first argument is a search query rather than a tag; feed type and paging work as in the
     * other listings.
     */
    public ContentListing getSearchItems(String query,
                                         FeedType feedType,
                                         Integer start,
                                         Integer limit) throws IOException {
        GetSearchItemsRequest request = new GetSearchItemsRequest(query, feedType, start, limit);
        return connector.get(request, ContentListing.class);
    }

    /**
     * Takes both a tag and a free-text query, each passed through as given, with start and limit
     * for paging. The reply is a contributor listing rather than a content listing.
     */
    public ContributorListing getContributors(String tag,
                                              String query,
                                              Integer start,
                                              Integer limit) throws IOException {
        GetContributorsRequest request = new GetContributorsRequest(tag, query, start, limit);
        return connector.get(request, ContributorListing.class);
    }

    /**
     * contentId is a primitive int here, while downloadFastDrawContent takes a String id together
     * with an IdType.
     */
    public FastDrawContent getFastDrawContent(int contentId, Boolean stripHtml, String userId)
            throws IOException {
        GetFastDrawContentRequest request = new GetFastDrawContentRequest(contentId, stripHtml, userId);
        return connector.get(request, FastDrawContent.class);
    }

    public GetFastTradeResponse downloadFastDrawContent(String contentId,
                                                        IdType idType,
                                                        DataFormat format,
                                                        String source,
                                                        String type) throws IOException {
        // The reply is not mapped to a class. SmartStreamResponseHandler reads it into a byte
        // array, which is then wrapped together with the requested format.
        DownloadFastDrawContentRequest request = new DownloadFastDrawContentRequest(contentId, idType, format, source, type);
        byte[] content = connector.get(request, new SmartStreamResponseHandler(null, null, true));
        return new GetFastTradeResponse(content, format);
    }

    /**
     * Single-id form: the id goes into the first slot and the list slot is null.
     */
    public GetContentProviderResponse getContributorInfo(String contributorId, Boolean stripHtml) throws  IOException {
        GetContributorInfoRequest request = new GetContributorInfoRequest(contributorId, null, stripHtml);
        return connector.get(request, GetContentProviderResponse.class);
    }

    /**
     * List form: the single-id slot is null and all ids travel in one request, with the reply in
     * the same GetContentProviderResponse type.
     */
    public GetContentProviderResponse getContributorInfo(List<String> contributorIds, Boolean stripHtml) throws  IOException {
        GetContributorInfoRequest request = new GetContributorInfoRequest(null, contributorIds, stripHtml);
        return connector.get(request, GetContentProviderResponse.class);
    }

    public GetContributorsOverviewResponse getContributorsOverviewResponse() throws IOException {
        // A null limit leaves the contributors limit unset in the request.
        GetContributorsOverviewRequest request = new GetContributorsOverviewRequest(null);
        return connector.get(request, GetContributorsOverviewResponse.class);
    }

    /**
     * Same call as the no-arg overload, but with an explicit limit, which may itself be null.
     */
    public GetContributorsOverviewResponse getContributorsOverviewResponse(Integer contributorsLimit) throws IOException {
        GetContributorsOverviewRequest request = new GetContributorsOverviewRequest(contributorsLimit);
        return connector.get(request, GetContributorsOverviewResponse.class);
    }

    public TagCategoryListing getContentTags() throws IOException {
        // No arguments beyond the action; the reply maps onto a TagCategoryListing.
        GetContentTagsRequest request = new GetContentTagsRequest();
        return connector.get(request, TagCategoryListing.class);
    }

    /**
     * Follow and unfollow both go out through get and share FollowContributorResponse as the reply
     * type; they differ only in the request class.
     */
    public FollowContributorResponse followContributor(String userId, String contentProviderId) throws IOException {
        FollowContributorRequest request = new FollowContributorRequest(userId, contentProviderId);
        return connector.get(request, FollowContributorResponse.class);
    }

    public FollowContributorResponse unfollowContributor(String userId, String contentProviderId) throws IOException {
        UnfollowContributorRequest request = new UnfollowContributorRequest(userId, contentProviderId);
        return connector.get(request, FollowContributorResponse.class);
    }

    /**
     * Paged list of the contributors followed by the given user.
     */
    public ContributorListing getFollowedContributors(String userId,
                                                      Integer start,
                                                      Integer limit) throws IOException {
        GetFollowedContributorsRequest request = new GetFollowedContributorsRequest(userId, start, limit);
        return connector.get(request, ContributorListing.class);
    }

    /**
     * Feed for one contributor id; the list overload sends several ids at once, and the
     * three-argument overload sends none.
     */
    public ContentListing getFollowedContributorsFeed(String contributorId,
                                                      Boolean stripMarkup,
                                                      Integer start,
                                                      Integer limit) throws IOException {
        GetFollowedContributorsFeedRequest request = new GetFollowedContributorsFeedRequest(contributorId,
                                                                                            stripMarkup,
                                                                                            start,
                                                                                            limit);
        return connector.get(request, ContentListing.class);
    }

    /**
     * Same request as the single-id overload, but all ids are passed to the request in one list.
     */
    public ContentListing getFollowedContributorsFeed(List<String> contributorIds,
                                                      Boolean stripMarkup,
                                                      Integer start,
                                                      Integer limit) throws IOException {
        GetFollowedContributorsFeedRequest request = new GetFollowedContributorsFeedRequest(contributorIds,
                stripMarkup,
                start,
                limit);
        return connector.get(request, ContentListing.class);
    }

    /**
     * The request is built without any contributor id, only stripMarkup and paging.
     */
    public ContentListing getFollowedContributorsFeed(Boolean stripMarkup,
                                                      Integer start,
                                                      Integer limit) throws IOException {
        GetFollowedContributorsFeedRequest request = new GetFollowedContributorsFeedRequest(stripMarkup,
                                                                                            start,
                                                                                            limit);
        return connector.get(request, ContentListing.class);
    }

    /**
     * Paged content of one contributor, returned as a content listing.
     */
    public ContentListing getContributorItems(String contributorId, Integer start, Integer limit) throws IOException {
        GetContributorItemsRequest request = new GetContributorItemsRequest(contributorId, start, limit);
        return connector.get(request, ContentListing.class);
    }

    /**
     * Latitude and longitude are sent as doubles, while the distance stays a String that is passed
     * through unchanged.
     */
    public ContributorListing getContributorsNearLocation(double latitude,
                                                          double longitude,
                                                          String distance) throws IOException {
        GetContributorsNearLocationRequest request = new GetContributorsNearLocationRequest(latitude, longitude, distance);
        return connector.get(request, ContributorListing.class);
    }

    /**
     * No parameters; the sample comes back in the same ContributorListing type as the other
     * contributor calls.
     */
    public ContributorListing getContributorSample() throws IOException {
        GetContributorSampleRequest request = new GetContributorSampleRequest();
        return connector.get(request, ContributorListing.class);
    }

    /**
     * Returns only a StatusResponse for the user's cache invalidation, with no content.
     */
    public StatusResponse invalidateUserContentStoreCache(String userId) throws IOException {
        InvalidateUserContentStoreCacheRequest request = new InvalidateUserContentStoreCacheRequest(userId);
        return connector.get(request, StatusResponse.class);
    }
}
