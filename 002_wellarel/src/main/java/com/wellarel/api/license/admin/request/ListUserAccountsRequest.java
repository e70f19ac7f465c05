/*
 * Describes an admin call that lists the accounts of one user, sending the user id, the action
 * string and an optional noUserDetails flag.
 */
package com.wellarel.api.license.admin.request;

import com.wellarel.api.webapi.RequestObject;

public class ListUserAccountsRequest extends AbstractAdminRequest {
    public static final String LIST_USER_ACCOUNTS = "list-user-accounts";

    private String userId;
    /**
     * Boxed so null can stand for a flag that was never set.
     */
    private Boolean noUserDetails;

    /**
     * Leaves both fields null until the setters run.
     */
    protected ListUserAccountsRequest() {
    }

    public ListUserAccountsRequest(String userId) {
        // Delegates with null, leaving the flag unset.
        this(userId, null);
    }

    public ListUserAccountsRequest(String userId, Boolean noUserDetails) {
        this.userId = userId;
        this.noUserDetails = noUserDetails;
    }

    @RequestObject.RequestParameter
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @RequestObject.RequestParameter(optional = true)
    public Boolean getNoUserDetails() {
        return noUserDetails;
    }

    public void setNoUserDetails(Boolean noUserDetails) {
        this.noUserDetails = noUserDetails;
    }

    @Override
    @RequestObject.RequestParameter
    public String getAction() {
        return LIST_USER_ACCOUNTS;
    }
}
