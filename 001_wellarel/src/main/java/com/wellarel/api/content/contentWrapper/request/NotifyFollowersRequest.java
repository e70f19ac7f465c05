/*
 * Asks for feed followers to be notified for a date window and a set of feed ids, with a flag that
 * defaults to log-only. The class extends the content-store request base rather than
 * AbstractContentRequest, but it still overrides getAction with its own fixed string.
 */
package com.wellarel.api.content.contentWrapper.request;

import com.wellarel.api.contentStore.request.AbstractContentStoreRequest;
import com.wellarel.api.webapi.RequestObject;

import java.util.Collection;

public class NotifyFollowersRequest extends AbstractContentStoreRequest {

    public static final String NOTIFY_FOLLOWERS_REQUEST = "notify-followers-request";

    private String minDate;
    private String maxDate;
    private Collection<Integer> feedIds;
    /**
     * Defaults to true only for the no-argument constructor. The four-argument constructor
     * overwrites it with its argument, which, being a Boolean, may be null.
     */
    private Boolean logOnly = true;

    public NotifyFollowersRequest() {
    }

    public NotifyFollowersRequest(String minDate, String maxDate, Collection<Integer> feedIds, Boolean logOnly) {


        this.minDate = minDate;
        this.maxDate = maxDate;
        // Stores the caller's collection reference itself, so later changes to that collection
        // show through getFeedIds.
        this.feedIds = feedIds;
        this.logOnly = logOnly;
    }

    @RequestObject.RequestParameter
    public String getMinDate() {
        return minDate;
    }

    public void setMinDate(String minDate) {
        this.minDate = minDate;
    }

    @RequestObject.RequestParameter
    public String getMaxDate() {
        return maxDate;
    }

    public void setMaxDate(String maxDate) {
        this.maxDate = maxDate;
    }

    @RequestObject.RequestParameter
    public Collection<Integer> getFeedIds() {
        return feedIds;
    }

    public void setFeedIds(Collection<Integer> feedIds) {
        this.feedIds = feedIds;
    }

    @RequestObject.RequestParameter
    public Boolean getLogOnly() {
        return logOnly;
    }

    public void setLogOnly(Boolean logOnly) {
        this.logOnly = logOnly;
    }

    @Override
    @RequestObject.RequestParameter
    public String getAction() {
        return NOTIFY_FOLLOWERS_REQUEST;
    }
}
