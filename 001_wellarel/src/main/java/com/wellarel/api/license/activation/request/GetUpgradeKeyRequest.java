/*
 * Request for the get-upgrade-key action, holding key4, secret4 and a sport as plain strings with
 * direct getters and setters.
 */
package com.wellarel.api.license.activation.request;

public class GetUpgradeKeyRequest extends AbstractActivationRequest {
    public static final String GET_UPGRADE_KEY = "get-upgrade-key";

    private String sport;
    private String key4;
    private String secret4;

    @SuppressWarnings("unused")
    protected GetUpgradeKeyRequest() {

    }

    /**
     * Takes key4, secret4, sport, while the fields are declared with sport first. Assignment is by
     * name, so the field order has no effect, but callers must follow this argument order.
     */
    public GetUpgradeKeyRequest(String key4, String secret4, String sport) {
        this.key4 = key4;
        this.secret4 = secret4;
        this.sport = sport;
    }

    @RequestParameter
    public String getKey4() {
        return this.key4;
    }

    public void setKey4(String key4) {
        this.key4 = key4;
    }

    @RequestParameter
    public String getSecret4() {
        return this.secret4;
    }

    public void setSecret4(String secret4) {
        this.secret4 = secret4;
    }

    @RequestParameter
    public String getSport() {
        return this.sport;
    }

    public void setSport(String sport) {
        this.sport = sport;
    }

    @RequestParameter
    @Override
    public String getAction() {
        return GET_UPGRADE_KEY;
    }
}
