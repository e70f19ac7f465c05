package com.wellarel.api.license.admin.request;

/**
 * Implements the 'Get Account User Detail' request for The Admin API
 *
 */
public class AccountUserDetailRequest extends AbstractAdminRequest {
    
    /**
     * The expected command name in the µws request.
     */
    public static final String ACCOUNT_USER_DETAIL = "account-user-detail";

    /**
     * The Account User Id
     */
    private String accountUserId;

    /**
     * Default Constructor
     */
    protected AccountUserDetailRequest() {
    }

    /**
     * @param accountUserId the Account User Id
     */
    public AccountUserDetailRequest(String accountUserId) {
        this.accountUserId = accountUserId;
    }

    /**
     * @return the accountUserId
     */
    @RequestParameter
    public String getAccountUserId() {
        return this.accountUserId;
    }

    /**
     * @param accountUserId the accountUserId to set
     */
    public void setAccountUserId(String accountUserId) {
        this.accountUserId = accountUserId;
    }

    @Override
    @RequestParameter
    public String getAction() {
        return ACCOUNT_USER_DETAIL;
    }
    
}
