/*
 * Request for the check-key action, holding only a product key and a sport, each read and replaced
 * through plain getters and setters.
 */
package com.wellarel.api.license.activation.request;

public class CheckKeyRequest extends AbstractActivationRequest {
    public static final String CHECK_KEY = "check-key";

    private String key;
    private String sport;

    @SuppressWarnings("unused")
    protected CheckKeyRequest() {

    }

    /**
     * No value is checked, so a null key or sport is stored as given.
     */
    public CheckKeyRequest(String key, String sport) {
        this.key = key;
        this.sport = sport;
    }

    @RequestParameter
    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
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
        // Fixed string; the key and sport never affect the action name.
        return CHECK_KEY;
    }
}
