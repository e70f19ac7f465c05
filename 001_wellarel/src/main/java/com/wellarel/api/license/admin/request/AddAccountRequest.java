/*
 * Holds the data for an admin request that creates an account, named by the "add-account" action.
 * Values come in through the four-argument constructor or the setters, and each getter marked with
 * @RequestParameter exposes one of them alongside getAction. accountName and salesForceId carry no
 * optional flag, while organizationName and shopifyCustomerId are marked optional = true.
 */
package com.wellarel.api.license.admin.request;

/**
 * Add Account request object
 *
 */
public class AddAccountRequest extends AbstractAdminRequest {

    /**
     * Fixed action name returned by getAction, so every instance reports the same action whatever
     * its field values.
     */
    public static final String ADD_ACCOUNT = "add-account";

    private String accountName;

    private String organizationName;

    private String salesForceId;

    private String shopifyCustomerId;

    /**
     * Default Constructor
     */
    protected AddAccountRequest() {
    }

    /**
     * Constructor
     *
     * @param accountName
     * @param organizationName
     * @param salesForceId
     * @param shopifyCustomerId
     */
    public AddAccountRequest(String accountName, String organizationName, String salesForceId, String shopifyCustomerId) {
        // Arguments are stored as given with no null or blank check, so a null accountName or
        // salesForceId reaches the getters unchanged.
        this.accountName = accountName;
        this.organizationName = organizationName;
        this.salesForceId = salesForceId;
        this.shopifyCustomerId = shopifyCustomerId;
    }

    /**
     * @return sales force account ID
     */
    @RequestParameter
    public String getSalesForceId() {
        return salesForceId;
    }

    /**
     * @param salesForceId
     */
    public void setSalesForceId(String salesForceId) {
        this.salesForceId = salesForceId;
    }

    /**
     * No optional flag here, unlike organizationName, so the account name is declared a required
     * parameter.
     */
    @RequestParameter
    public String getAccountName() {
        return accountName;
    }

    /**
     * @param accountName
     */
    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    @RequestParameter(optional = true)
    public String getOrganizationName() {
        return organizationName;
    }

    /**
     * @param organizationName
     */
    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    @Override
    @RequestParameter
    public String getAction() {
        return ADD_ACCOUNT;
    }

    @RequestParameter(optional = true)
    public String getShopifyCustomerId() {
        return shopifyCustomerId;
    }

    public void setShopifyCustomerId(String shopifyCustomerId) {
        this.shopifyCustomerId = shopifyCustomerId;
    }

}
