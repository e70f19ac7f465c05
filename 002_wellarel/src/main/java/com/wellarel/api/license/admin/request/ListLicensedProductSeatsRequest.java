/*
 * Describes an admin call that lists the seats of one licensed product, sending the product id,
 * the action string and, when set, a noUserDetails flag.
 */
package com.wellarel.api.license.admin.request;

import com.wellarel.api.webapi.RequestObject;

public class ListLicensedProductSeatsRequest extends AbstractAdminRequest {
    public static final String LIST_LICENSED_PRODUCT_SEATS = "list-licensed-product-seats";
    private int licensedProductId;
    /**
     * Boxed so that null means the flag was never set; its getter is marked optional.
     */
    private Boolean noUserDetails;

    /**
     * Leaves licensedProductId at 0 and noUserDetails null until the setters run.
     */
    protected ListLicensedProductSeatsRequest() {
    }

    public ListLicensedProductSeatsRequest(int licensedProductId) {
        // Passes null so the optional flag stays unset.
        this(licensedProductId, null);
    }

    public ListLicensedProductSeatsRequest(int licensedProductId, Boolean noUserDetails) {
        this.licensedProductId = licensedProductId;
        this.noUserDetails = noUserDetails;
    }

    @RequestObject.RequestParameter
    public int getLicensedProductId() {
        return licensedProductId;
    }

    public void setLicensedProductId(int licensedProductId) {
        this.licensedProductId = licensedProductId;
    }

    @RequestObject.RequestParameter(optional = true)
    public Boolean getNoUserDetails() {
        return noUserDetails;
    }

    public void setNoUserDetails(Boolean noUserDetails) {
        this.noUserDetails = noUserDetails;
    }

    @Override
    @RequestObject.RequestParameter
    public String getAction() {
        return LIST_LICENSED_PRODUCT_SEATS;
    }
}
