/*
 * Request for the gooroo-get-contactgroups-for-user action, which lists a user's contact groups
 * narrowed by a filter value. The user id and the filter are both exposed as request parameters
 * through their getters.
 */
package com.wellarel.api.gooroo.requests;

import com.wellarel.api.content.AbstractContentRequest;
import com.wellarel.api.webapi.RequestObject;

public class GoorooGetContactGroupsForUserRequest extends AbstractContentRequest {

    private String userId;

    /**
     * The three filter choices that can be sent with the request.
     */
    public enum ContactGroupFilter {
        ALL, OWNER, MEMBER
    }

    /**
     * Defaults to ALL, so an instance built with the no-argument constructor asks for every group
     * unless the filter is set.
     */
    private ContactGroupFilter contactGroupFilter = ContactGroupFilter.ALL;

    public GoorooGetContactGroupsForUserRequest() {
    }

    /**
     * Replaces the ALL default with whatever is passed, including null.
     */
    public GoorooGetContactGroupsForUserRequest(String userId, ContactGroupFilter contactGroupFilter) {
        this.userId = userId;
        this.contactGroupFilter = contactGroupFilter;
    }

    @RequestObject.RequestParameter
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @RequestObject.RequestParameter
    public ContactGroupFilter getContactGroupFilter() {
        return contactGroupFilter;
    }

    public void setContactGroupFilter(ContactGroupFilter contactGroupFilter) {
        this.contactGroupFilter = contactGroupFilter;
    }

    @Override
    @RequestObject.RequestParameter
    public String getAction() {
        return "gooroo-get-contactgroups-for-user";
    }
}
