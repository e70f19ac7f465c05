package com.wellarel.api.license.admin.request;

/**
 * Implements the 'List User Accounts' request for The Admin API
 * 
 */
public class ListUserAccountsRequest extends AbstractAdminRequest {
    
    /**
     * The expected command name in the µws request.
     */
    public static final String LIST_USER_ACCOUNTS = "list-user-accounts";

    /**
     * The User Id
     */
    private String userId;
    private Boolean noUserDetails;

    /**
     * Default Constructor
     */
    protected ListUserAccountsRequest() {
    }

    /**
     * @param userId the User Id
     */
    public ListUserAccountsRequest(String userId) {
        this(userId, null);
    }

    public ListUserAccountsRequest(String userId, Boolean noUserDetails) {
        this.userId = userId;
        this.noUserDetails = noUserDetails;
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

    @RequestParameter(optional = true)
    public Boolean getNoUserDetails() {
        return noUserDetails;
    }

    public void setNoUserDetails(Boolean noUserDetails) {
        this.noUserDetails = noUserDetails;
    }

    @Override
    @RequestParameter
    public String getAction() {
        return LIST_USER_ACCOUNTS;
    }
    
}
