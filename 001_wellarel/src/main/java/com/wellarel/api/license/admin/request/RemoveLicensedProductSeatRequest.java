/*
 * Carries an admin "remove-licensed-product-seat" request: an id and a licensed product id. Both
 * are exposed with the fixed action name through getters marked as request parameters.
 */
package com.wellarel.api.license.admin.request;

import com.wellarel.api.webapi.RequestObject;

public class RemoveLicensedProductSeatRequest extends AbstractAdminRequest {

    public static final String REMOVE_LICENSED_PRODUCT_SEAT = "remove-licensed-product-seat";
    private int licensedProductId;
    private int id;

    protected RemoveLicensedProductSeatRequest() {
    }

    /**
     * Takes id first, then licensed product id; both are ints, so swapped arguments still compile.
     */
    public RemoveLicensedProductSeatRequest(int id, int licensedProductId) {
        this.id = id;
        this.licensedProductId = licensedProductId;
    }

    @RequestObject.RequestParameter()
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @RequestObject.RequestParameter()
    public int getLicensedProductId() {
        return licensedProductId;
    }

    public void setLicensedProductId(int licensedProductId) {
        this.licensedProductId = licensedProductId;
    }

    @Override
    @RequestObject.RequestParameter()
    public String getAction() {
        return REMOVE_LICENSED_PRODUCT_SEAT;
    }
}
