package com.wellarel.api.license.admin.request;

/**
 * Implements the 'List User Accounts' request for The Admin API
 * with only the SalesforceId in the response
 *
 */
public class ListUserAccountsSFRequest extends AbstractAdminRequest {
    
    /**
     * The expected command name in the µws request.
     */
    public static final String LIST_USER_ACCOUNTS_SF = "list-user-accounts-sf";

    /**
     * The User Id
     */
    private String userId;

    /**
     * Default Constructor
     */
    protected ListUserAccountsSFRequest() {
    }

    /**
     * @param userId the User Id
     */
    public ListUserAccountsSFRequest(String userId) {
        this.userId = userId;
    }

    /**
     * @return the userId
     */
    @RequestParameter
    public String getUserId() {
        return this.userId;
    }

    /**
     * @param userId the userId to set
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    @RequestParameter
    public String getAction() {
        return LIST_USER_ACCOUNTS_SF;
    }
    
}
