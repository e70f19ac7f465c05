/*
 * Holds a user id and an include-body flag for an admin request under the
 * "list-sent-messages-to-user" action. Both values are marked as required parameters and can be
 * supplied by the two-argument constructor or the setters.
 */
package com.wellarel.api.license.admin.request;

/**
 * @see AbstractAdminRequest
 * <p>
 *
 */
public class ListSentMessagesToUserRequest extends AbstractAdminRequest {

    public static final String LIST_SENT_MESSAGES_TO_USER = "list-sent-messages-to-user";

    private String userId;

    /**
     * Starts false, so a request built with the no-arg constructor reports false from
     * isIncludeBody unless setIncludeBody(true) is called.
     */
    private boolean includeBody = false;

    /**
     * Default CTOR
     */
    public ListSentMessagesToUserRequest() {

    }

    /**
     * @param userId
     * @param includeBody
     */
    public ListSentMessagesToUserRequest(String userId, boolean includeBody) {
        this.userId = userId;
        this.includeBody = includeBody;
    }

    @RequestParameter
    public String getUserId() {
        return userId;
    }

    /**
     * @param userId
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @RequestParameter
    public boolean isIncludeBody() {
        return includeBody;
    }

    /**
     * @param includeBody
     */
    public void setIncludeBody(boolean includeBody) {
        this.includeBody = includeBody;
    }

    @Override
    @RequestParameter
    public String getAction() {
        return LIST_SENT_MESSAGES_TO_USER;
    }

}
