/*
 * Request for the deactivate-seat action, naming one activation by its id together with a seat
 * signature. Unlike the activate and refresh requests, it carries no machine or display details.
 */
package com.wellarel.api.license.activation.request;

public class DeactivateSeatRequest extends AbstractActivationRequest{
    public static final String DEACTIVATE_SEAT = "deactivate-seat";

    private String activationId;
    private String seatSignature;

    /**
     * Leaves both values null; only subclasses and this package can call it directly.
     */
    @SuppressWarnings("unused")
    protected DeactivateSeatRequest() {

    }

    public DeactivateSeatRequest(String activationId, String seatSignature) {
        this.activationId = activationId;
        this.seatSignature = seatSignature;
    }

    @RequestParameter
    public String getActivationId() {
        return activationId;
    }

    public void setActivationId(String activationId) {
        this.activationId = activationId;
    }

    @RequestParameter
    public String getSeatSignature() {
        return seatSignature;
    }

    public void setSeatSignature(String seatSignature) {
        this.seatSignature = seatSignature;
    }

    @RequestParameter
    @Override
    public String getAction() {
        return DEACTIVATE_SEAT;
    }
}
