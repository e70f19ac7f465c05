/*
 * Carries the inputs of an admin "modify-licensed-product-seat" request: an id, a new quantity,
 * and two flags for regenerating the key and revoking activations. All four values and the fixed
 * action name are exposed through getters marked as request parameters, none flagged optional.
 */
package com.wellarel.api.license.admin.request;

import com.wellarel.api.webapi.RequestObject;

public class ModifyLicensedProductSeatRequest extends AbstractAdminRequest {

    public static final String MODIFY_LICENSED_PRODUCT_SEAT = "modify-licensed-product-seat";
    /**
     * Stored and exposed exactly as given; no range check is made on it here.
     */
    private int newQuantity;
    private boolean regenKey;
    private boolean revokeActivations;
    private int id;

    /**
     * Leaves the id and quantity at 0 and both flags false until the setters fill them.
     */
    protected ModifyLicensedProductSeatRequest() {
    }

    public ModifyLicensedProductSeatRequest(int id, int newQuantity, boolean regenKey, boolean revokeActivations) {
        this.id = id;
        this.newQuantity = newQuantity;
        this.regenKey = regenKey;
        this.revokeActivations = revokeActivations;
    }

    @RequestObject.RequestParameter()
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @RequestObject.RequestParameter()
    public int getNewQuantity() {
        return newQuantity;
    }

    public void setNewQuantity(int newQuantity) {
        this.newQuantity = newQuantity;
    }

    @RequestObject.RequestParameter()
    public boolean isRegenKey() {
        return regenKey;
    }

    public void setRegenKey(boolean regenKey) {
        this.regenKey = regenKey;
    }

    @RequestObject.RequestParameter()
    public boolean isRevokeActivations() {
        return revokeActivations;
    }

    public void setRevokeActivations(boolean revokeActivations) {
        this.revokeActivations = revokeActivations;
    }

    @RequestObject.RequestParameter
    @Override
    public String getAction() {
        return MODIFY_LICENSED_PRODUCT_SEAT;
    }
}
