/*
 * Requests the content of one feed for a user, starting from a given date. The user id, feed id,
 * start date and fixed action are exposed through annotated getters.
 */
package com.wellarel.api.content.contentWrapper.request;

import com.wellarel.api.content.AbstractContentRequest;
import com.wellarel.api.webapi.RequestObject;

public class GetFeedContentRequest extends AbstractContentRequest {

    public static final String GET_FEED_CONTENT = "get-feed-content";

    /**
     * Public fields can be written directly. The getters return the field values, so direct writes
     * and setter calls behave the same.
     */
    public String userId;
    public String feedId;
    /**
     * Held as a plain string: no date parsing or format check happens in this class.
     */
    public String startDate;

    public GetFeedContentRequest() { }

    public GetFeedContentRequest(String userId, String feedId, String startDate) {
        this.userId = userId;
        this.feedId = feedId;
        this.startDate = startDate;
    }

    @RequestObject.RequestParameter
    public String getUserId() { return userId; }//getters are annotated - setters are not
    public void setUserId(String userId) { this.userId = userId; }

    @RequestObject.RequestParameter
    public String getFeedId() { return feedId; }
    public void setFeedId(String feedId) { this.feedId = feedId; }

    @RequestObject.RequestParameter
    public String getStartDate() { return startDate; }
    public void setStartDate(String startDate) { this.startDate = startDate; }

    @Override
    @RequestObject.RequestParameter
    public String getAction() {
        return GET_FEED_CONTENT;
    }

} // GetFeedContentRequest
