/*
 * Unsubscribes a user from a feed, with a reason. The user id, feed id, reason and fixed action
 * are exposed through annotated getters.
 */
package com.wellarel.api.content.contentWrapper.request;

import com.wellarel.api.content.AbstractContentRequest;
import com.wellarel.api.webapi.RequestObject;

public class UnsubscribeUserFromFeedRequest extends AbstractContentRequest {

    public static final String UNSUBSCRIBE_USER_FROM_FEED = "unsubscribe-user-from-feed";

    private String userId;
    private String feedId;
    /**
     * A free-form string passed through unchanged. The no-argument constructor leaves it null.
     */
    private String reason;

    public UnsubscribeUserFromFeedRequest() {

    }

    /**
     * Stores the three strings as given, without checks, in the same order as the fields.
     */
    public UnsubscribeUserFromFeedRequest(String userId, String feedId, String reason) {
        this.userId = userId;
        this.feedId = feedId;
        this.reason = reason;
    }

    @RequestObject.RequestParameter
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @RequestObject.RequestParameter
    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    @RequestObject.RequestParameter
    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    @Override
    @RequestObject.RequestParameter
    public String getAction() {
        return UNSUBSCRIBE_USER_FROM_FEED;
    }
}
