/*
 * Request for the get-activation-info action about one activation id. A check signature and a
 * check string can be added through the second constructor or the setters.
 */
package com.wellarel.api.license.activation.request;

public class GetActivationInfoRequest extends AbstractActivationRequest {
    public static final String GET_ACTIVATION_INFO = "get-activation-info";

    private String activationId;
    private String checkSignature;
    private String checkString;

    @SuppressWarnings("unused")
    protected GetActivationInfoRequest() {

    }

    /**
     * Leaves checkSignature and checkString null, so their getters return null for requests built
     * this way.
     */
    public GetActivationInfoRequest(String activationId) {
        this.activationId = activationId;
    }

    /**
     * Sets all three values. Passing null for the last two gives the same state as the
     * one-argument constructor.
     */
    public GetActivationInfoRequest(String activationId, String checkSignature, String checkString) {
        this.activationId = activationId;
        this.checkSignature = checkSignature;
        this.checkString = checkString;
    }

    @RequestParameter
    public String getActivationId() {
        return activationId;
    }

    public void setActivationId(String activationId) {
        this.activationId = activationId;
    }

    @RequestParameter
    public String getCheckSignature() {
        return checkSignature;
    }

    public void setCheckSignature(String checkSignature) {
        this.checkSignature = checkSignature;
    }

    @RequestParameter
    public String getCheckString() {
        return checkString;
    }

    public void setCheckString(String checkString) {
        this.checkString = checkString;
    }

    @RequestParameter
    @Override
    public String getAction() {
        return GET_ACTIVATION_INFO;
    }
}
