package com.wellarel.api.license.admin.request;

/**
 * Get Details of an Account for The Admin API
 *
 */
public class AccountDetailRequest extends AbstractAdminRequest {
    
    /**
     * The expected command name in the µws request.
     */
    public static final String ACCOUNT_DETAIL = "account-detail";

    /**
     * The Account Id
     */
    private int accountId;

    /**
     * The Account Salesforce Id
     */
    private String salesforceId;

    /**
     * Default Constructor
     */
    protected AccountDetailRequest() {
    }

    /**
     * @param accountId
     */
    public AccountDetailRequest(int accountId) {
        this.accountId = accountId;
    }
    
    /**
     * @param salesforceId
     */
    public AccountDetailRequest(String salesforceId) {
        this.salesforceId = salesforceId;
    }

    /**
     * @return the accountId
     */
    @RequestParameter(optional = true)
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
     * @return the salesforce Id
     */
    @RequestParameter(optional = true)
    public String getSalesforceId() {
        return this.salesforceId;
    }

    /**
     * @param salesforceId the salesforce Id to set
     */
    public void setSalesforceId(String salesforceId) {
        this.salesforceId = salesforceId;
    }

    @Override
    @RequestParameter
    public String getAction() {
        return ACCOUNT_DETAIL;
    }
    
}
