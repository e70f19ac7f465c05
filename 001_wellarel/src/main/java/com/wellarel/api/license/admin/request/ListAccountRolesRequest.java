package com.wellarel.api.license.admin.request;

import com.wellarel.commons.dictionary.Product;

/**
 * Implements the 'List Account Roles' request for The Admin API
 *
 */
public class ListAccountRolesRequest extends AbstractAdminRequest {
    
    /**
     * The expected command name in the µws request.
     */
    public static final String LIST_ACCOUNT_ROLES = "list-account-roles";

    /**
     * The Account Id
     */
    private int accountId;
    
    /**
     * The Product
     */
    private String product;

    /**
     * Default Constructor
     */
    protected ListAccountRolesRequest() {
    }

    /**
     * Convenience CTOR
     * 
     * @param accountId the Account Id
     */
    public ListAccountRolesRequest(int accountId) {
        this(accountId, null);
    }
    
    /**
     * @param accountId the Account Id
     * @param product an optional Product filter
     */
    public ListAccountRolesRequest(int accountId, Product product) {
        this.accountId = accountId;
        this.product = (product == null ? null : product.getName());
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
     * @return the product
     */
    @RequestParameter(optional = true)
    public String getProduct() {
        return this.product;
    }

    /**
     * @param product the product to set
     */
    public void setProduct(String product) {
        this.product = product;
    }

    @Override
    @RequestParameter
    public String getAction() {
        return LIST_ACCOUNT_ROLES;
    }
    
}
