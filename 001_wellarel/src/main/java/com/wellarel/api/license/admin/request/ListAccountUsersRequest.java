package com.wellarel.api.license.admin.request;

/**
 * Implements the 'List Account Users' request for The Admin API
 *
 */
public class ListAccountUsersRequest extends AbstractAdminRequest {
    
    /**
     * The expected command name in the µws request.
     */
    public static final String LIST_ACCOUNT_USERS = "list-account-users";
    
    /**
     * Account Id
     */
    private int accountId;
    
    /**
     * Include Inactive
     */
    private boolean includeInactive;

    /**
     * Default Constructor
     */
    protected ListAccountUsersRequest() {
    }
    
    /**
     * @param accountId the Account Id
     * @param includeInactive Includes Inactive Users 
     */
    public ListAccountUsersRequest(int accountId, boolean includeInactive) {
        this.accountId = accountId;
        this.includeInactive = includeInactive;
    }

    /**
     * @return the accountId
     */
    @RequestParameter
    public int getAccountId() {
        return this.accountId;
    }

    /**
     * @param accountId the accountId to set
     */
    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    /**
     * @return the includeInactive
     */
    @RequestParameter
    public boolean isIncludeInactive() {
        return this.includeInactive;
    }

    /**
     * @param includeInactive the includeInactive to set
     */
    public void setIncludeInactive(boolean includeInactive) {
        this.includeInactive = includeInactive;
    }

    @Override
    @RequestParameter
    public String getAction() {
        return LIST_ACCOUNT_USERS;
    }
    
}
