/*
 * Carries an admin "transfer-licensed-product-seat" request: a seat id, the target account user
 * id, and a quantity. Each is exposed with the fixed action name through getters marked as request
 * parameters, none flagged optional.
 */
package com.wellarel.api.license.admin.request;

import com.wellarel.api.webapi.RequestObject;

public class TransferLicensedProductSeatRequest extends AbstractAdminRequest {

    public static final String TRANSFER_LICENSED_PRODUCT_SEAT = "transfer-licensed-product-seat";
    /**
     * Set explicitly to 0, the same value an int field gets by default, so the no-argument
     * constructor leaves it at 0.
     */
    private int seatId = 0;
    private String targetAccountUserId;
    private int qty;

    protected TransferLicensedProductSeatRequest() {
    }

    public TransferLicensedProductSeatRequest(int seatId, String targetAccountUserId, int qty) {
        this.seatId = seatId;
        this.targetAccountUserId = targetAccountUserId;
        // The quantity is stored as given, with no check here against zero or negative values.
        this.qty = qty;
    }

    @RequestObject.RequestParameter()
    public int getSeatId() {
        return seatId;
    }

    public void setSeatId(int seatId) {
        this.seatId = seatId;
    }

    @RequestObject.RequestParameter()
    public String getTargetAccountUserId() {
        return targetAccountUserId;
    }

    public void setTargetAccountUserId(String targetAccountUserId) {
        this.targetAccountUserId = targetAccountUserId;
    }

    @RequestObject.RequestParameter()
    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    @RequestObject.RequestParameter
    @Override
    public String getAction() {
        return TRANSFER_LICENSED_PRODUCT_SEAT;
    }
}
