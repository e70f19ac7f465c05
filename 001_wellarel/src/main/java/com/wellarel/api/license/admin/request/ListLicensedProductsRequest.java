package com.wellarel.api.license.admin.request;

/**
 * Implements the 'List Licensed Products' request for The Admin API
 *
 */
public class ListLicensedProductsRequest extends AbstractAdminRequest {
    
    /**
     * The expected command name in the µws request.
     */
    public static final String LIST_LICENSED_PRODUCTS = "list-licensed-products";
    
    /**
     * The Account Id
     */
    private int accountId;
    
    /**
     * Include expired
     */
    private boolean includeExpired;
    
    /**
     * Default Constructor
     */
    protected ListLicensedProductsRequest() {
    }
    
    /**
     * @param accountId the Account Id
     * @param includeExpired flag whether to include expired licensed products
     */
    public ListLicensedProductsRequest(int accountId, boolean includeExpired) {
        this.accountId = accountId;
        this.includeExpired = includeExpired;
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
     * @return the includeExpired
     */
    @RequestParameter
    public boolean isIncludeExpired() {
        return this.includeExpired;
    }

    /**
     * @param includeExpired the includeExpired to set
     */
    public void setIncludeExpired(boolean includeExpired) {
        this.includeExpired = includeExpired;
    }

    @Override
    @RequestParameter
    public String getAction() {
        return LIST_LICENSED_PRODUCTS;
    }
    
}
