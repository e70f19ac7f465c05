/*
 * Carries an admin "remove-seat-activation" request: a seat activation id held as a string and a
 * licensed seat id held as an int. Both are exposed with the fixed action name through getters
 * marked as request parameters.
 */
package com.wellarel.api.license.admin.request;

import com.wellarel.api.webapi.RequestObject;

public class RemoveSeatActivationRequest extends AbstractAdminRequest {

    public static final String REMOVE_SEAT_ACTIVATION = "remove-seat-activation";
    private String seatActivationId;
    private int licensedSeatId;

    protected RemoveSeatActivationRequest() {
    }

    /**
     * The activation id comes first and the seat id second; because their types differ, swapping
     * them fails to compile.
     */
    public RemoveSeatActivationRequest(String seatActivationId, int licensedSeatId) {
        this.seatActivationId = seatActivationId;
        this.licensedSeatId = licensedSeatId;
    }

    @RequestObject.RequestParameter()
    public int getLicensedSeatId() {
        return licensedSeatId;
    }

    public void setLicensedSeatId(int licensedSeatId) {
        this.licensedSeatId = licensedSeatId;
    }

    @RequestObject.RequestParameter()
    public String getSeatActivationId() {
        return seatActivationId;
    }

    public void setSeatActivationId(String seatActivationId) {
        this.seatActivationId = seatActivationId;
    }

    @RequestObject.RequestParameter
    @Override
    public String getAction() {
        return REMOVE_SEAT_ACTIVATION;
    }
}
