package com.wellarel.api.license.admin.request;

/**
 * Implements the 'List Licensed Products’s Seats' request for The Admin API
 *
 */
public class ListLicensedProductSeatsRequest extends AbstractAdminRequest {
    
    /**
     * The expected command name in the µws request.
     */
    public static final String LIST_LICENSED_PRODUCT_SEATS = "list-licensed-product-seats";
    
    /**
     * The Licensed Product’s Id
     */
    private int licensedProductId;
    private Boolean noUserDetails;
    
    /**
     * Default Constructor
     */
    protected ListLicensedProductSeatsRequest() {
    }
    
    /**
     * @param licensedProductId the Licensed Product’s Id
     */
    public ListLicensedProductSeatsRequest(int licensedProductId) {
        this(licensedProductId, null);
    }

    public ListLicensedProductSeatsRequest(int licensedProductId, Boolean noUserDetails) {
        this.licensedProductId = licensedProductId;
        this.noUserDetails = noUserDetails;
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
        return LIST_LICENSED_PRODUCT_SEATS;
    }
    
}
