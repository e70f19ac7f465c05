package com.wellarel.api.license.admin.request;

import java.util.Date;

/**
 * Implements the 'Add Licensed Product' request for The Admin API
 *
 */
public class AddLicensedProductRequest extends AbstractAdminRequest {
    
    /**
     * The expected command name in the µws request.
     */
    public static final String ADD_LICENSED_PRODUCT = "add-licensed-product";

    /**
     * Account Id
     */
    private int accountId;
    
    /**
     * Product Name
     */
    private String productName;
    
    /**
     * Sport Name
     */
    private String sportName;
    
    /**
     * Feature Level
     */
    private String featureLevel;
    
    /**
     * Quantity
     */
    private int quantity;
    
    /**
     * Expiration Date
     */
    private Date expirationDate;
    
    /**
     * Default CTOR
     */
    protected AddLicensedProductRequest() {
    }
    
    /**
     * CTOR
     *
     * @param accountId
     * @param productName
     * @param sportName
     * @param featureLevel
     * @param quantity
     * @param expirationDate
     */
    public AddLicensedProductRequest(int accountId, String productName, String sportName,
            String featureLevel, int quantity, Date expirationDate) {
        this.accountId = accountId;
        this.productName = productName;
        this.sportName = sportName;
        this.featureLevel = featureLevel;
        this.quantity = quantity;
        this.expirationDate = expirationDate;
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
     * @return the productName
     */
    @RequestParameter
    public String getProductName() {
        return this.productName;
    }

    /**
     * @param productName the productName to set
     */
    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * @return the sportName
     */
    @RequestParameter
    public String getSportName() {
        return this.sportName;
    }

    /**
     * @param sportName the sportName to set
     */
    public void setSportName(String sportName) {
        this.sportName = sportName;
    }

    /**
     * @return the featureLevel
     */
    @RequestParameter
    public String getFeatureLevel() {
        return this.featureLevel;
    }

    /**
     * @param featureLevel the featureLevel to set
     */
    public void setFeatureLevel(String featureLevel) {
        this.featureLevel = featureLevel;
    }

    /**
     * @return the quantity
     */
    @RequestParameter
    public int getQuantity() {
        return this.quantity;
    }

    /**
     * @param quantity the quantity to set
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * @return the expirationDate
     */
    @RequestParameter
    public Date getExpirationDate() {
        return this.expirationDate;
    }

    /**
     * @param expirationDate the expirationDate to set
     */
    public void setExpirationDate(Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    @Override
    @RequestParameter
    public String getAction() {
        return ADD_LICENSED_PRODUCT;
    }
    
}
