package com.wellarel.api.license.activation.request;

public class GetActivationInfoRequest extends AbstractActivationRequest {
    public static final String GET_ACTIVATION_INFO = "get-activation-info";

    private String activationId;

    @SuppressWarnings("unused")
    protected GetActivationInfoRequest() {

    }

    public GetActivationInfoRequest(String activationId) {
        this.activationId = activationId;
    }

    @RequestParameter
    public String getActivationId() {
        return activationId;
    }

    public void setActivationId(String activationId) {
        this.activationId = activationId;
    }

    @RequestParameter
    @Override
    public String getAction() {
        return GET_ACTIVATION_INFO;
    }
}
