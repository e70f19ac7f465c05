/*
 * Subscribes a user to a feed for a date range, recording a source and a comment. A flag can ask
 * for the last item's date to be used as the start date. Every value, plus the fixed action, is
 * exposed through annotated getters.
 */
package com.wellarel.api.content.contentWrapper.request;

import com.wellarel.api.content.AbstractContentRequest;
import com.wellarel.api.webapi.RequestObject;

public class SubscribeUserToFeedRequest extends AbstractContentRequest {

    public static final String SUBSCRIBE_USER_TO_FEED = "subscribe-user-to-feed";

    private String userId;
    private String feedId;
    /**
     * The start and end dates are plain strings, and this class neither parses them nor checks
     * their order.
     */
    private String startDate;
    private String endDate;
    private String source;
    private String comment;
    /**
     * A primitive boolean, so it is false unless it is set through the seven-argument constructor
     * or the setter.
     */
    private boolean useLastItemDateAsStartDate;

    public SubscribeUserToFeedRequest() {

    }

    /**
     * Arguments follow the field order exactly. Since six of them are strings, a misplaced
     * argument still compiles, so call sites should be checked against this order.
     */
    public SubscribeUserToFeedRequest(String userId, String feedId, String startDate, String endDate, String source, String comment, boolean useLastItemDateAsStartDate) {
        this.userId = userId;
        this.feedId = feedId;
        this.startDate = startDate;
        this.endDate = endDate;
        this.source = source;
        this.comment = comment;
        this.useLastItemDateAsStartDate = useLastItemDateAsStartDate;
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
    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @RequestObject.RequestParameter
    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    @RequestObject.RequestParameter
    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    @RequestObject.RequestParameter
    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Uses the is-prefix that boolean getters conventionally take, unlike the get-prefixed getters
     * for the other values.
     */
    @RequestObject.RequestParameter
    public boolean isUseLastItemDateAsStartDate() {
        return useLastItemDateAsStartDate;
    }

    public void setUseLastItemDateAsStartDate(boolean useLastItemDateAsStartDate) {
        this.useLastItemDateAsStartDate = useLastItemDateAsStartDate;
    }

    @Override
    @RequestObject.RequestParameter
    public String getAction() {
        return SUBSCRIBE_USER_TO_FEED;
    }
}
