/*
 * Request for the status-check action that carries only a locale string. It extends
 * AbstractActivationRequest directly, so it keeps its own locale field.
 */
package com.wellarel.api.license.activation.request;

public class StatusCheckRequest  extends AbstractActivationRequest {
    public static final String STATUS_CHECK = "status-check";

    private String locale;

    @SuppressWarnings("unused")
    protected StatusCheckRequest() {

    }

    public StatusCheckRequest(String locale) {
        this.locale = locale;
    }

    @RequestParameter
    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    @RequestParameter
    @Override
    public String getAction() {
        return STATUS_CHECK;
    }
}
