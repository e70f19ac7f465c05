/*
 * Request for the refresh-activation action. It identifies an activation by id and seat signature
 * and also carries the machine and display values stored in SeatInformationRequestCore.
 */
package com.wellarel.api.license.activation.request;

public class RefreshActivationRequest extends SeatInformationRequestCore {

    public static final String REFRESH_ACTIVATION = "refresh-activation";

    private String activationId;
    private String seatSignature;

    @SuppressWarnings("unused")
    protected RefreshActivationRequest() {

    }

    /**
     * Here locale is the third argument, right after the signature, while ActivateSeatRequest and
     * RecordActivityRequest take it last. Each subclass reorders its arguments into the superclass
     * constructor's order.
     */
    public RefreshActivationRequest(String activationId, String seatSignature, String locale,
                                    String machineName, String osName, String osVersion, int screenH, int screenV,
                                    float screenDpi, String productVersion) {
        super(machineName, osName, osVersion, screenH, screenV, screenDpi, productVersion, locale);
        this.activationId = activationId;
        this.seatSignature = seatSignature;
    }

    @RequestParameter
    public String getActivationId() {
        return this.activationId;
    }

    public void setActivationId(String activationId) {
        this.activationId = activationId;
    }

    @RequestParameter
    public String getSeatSignature() {
        return this.seatSignature;
    }

    public void setSeatSignature(String seatSignature) {
        this.seatSignature = seatSignature;
    }

    @RequestParameter
    @Override
    public String getAction() {
        return REFRESH_ACTIVATION;
    }
}
