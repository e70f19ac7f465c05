package com.wellarel.api.license.admin.request;

import com.wellarel.commons.dictionary.Product;

/**
 * Implements the 'List User Roles' request for The Admin API
 *
 */
public class ListUserRolesRequest extends AbstractAdminRequest {
    
    /**
     * The expected command name in the µws request.
     */
    public static final String LIST_USER_ROLES = "list-user-roles";

    /**
     * The Account User Id
     */
    private String accountUserId;
    
    /**
     * The Product filter
     */
    private String product;

    /**
     * Default CTOR
     */
    protected ListUserRolesRequest() {
    }
    
    /**
     * Convenience CTOR
     * 
     * @param accountUserId the Account User Id
     */
    public ListUserRolesRequest(String accountUserId) {
        this(accountUserId, null);
    }

    /**
     * @param accountUserId the Account User Id
     * @param product Product filter or null for all products
     */
    public ListUserRolesRequest(String accountUserId, Product product) {
        this.accountUserId = accountUserId;
        this.product = (product == null ? null : product.getName());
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
        return LIST_USER_ROLES;
    }
    
}
