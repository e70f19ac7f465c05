package com.wellarel.api.license.admin.request;

/**
 * Implements the 'Add Licensed Product Seats' request for The Admin API
 *
 */
public class AddLicensedProductSeatRequest extends AbstractAdminRequest {
    
    /**
     * The expected command name in the µws request.
     */
    public static final String ADD_LICENSED_PRODUCT_SEAT = "add-licensed-product-seat";
    
    /**
     * The Licensed Product’s Id
     */
    private int licensedProductId;
    
    /**
     * The Account User’s Id
     */
    private String accountUserId;
    
    /**
     * Number of Seats to Add
     */
    private int qty;
    
    /**
     * Default Constructor
     */
    protected AddLicensedProductSeatRequest() {
    }
    
    /**
     * @param licensedProductId
     * @param accountUserId
     * @param qty
     */
    public AddLicensedProductSeatRequest(int licensedProductId, String accountUserId, int qty) {
        this.licensedProductId = licensedProductId;
        this.accountUserId = accountUserId;
        this.qty = qty;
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
     * @return the licensedProductId
     */
    @RequestParameter
    public int getLicensedProductId() {
        return this.licensedProductId;
    }

    /**
     * @param licensedProductId the licensedProductId to set
     */
    public void setLicensedProductId(int licensedProductId) {
        this.licensedProductId = licensedProductId;
    }

    /**
     * @return the qty
     */
    @RequestParameter
    public int getQty() {
        return this.qty;
    }

    /**
     * @param qty the qty to set
     */
    public void setQty(int qty) {
        this.qty = qty;
    }

    @Override
    @RequestParameter
    public String getAction() {
        return ADD_LICENSED_PRODUCT_SEAT;
    }
    
}
