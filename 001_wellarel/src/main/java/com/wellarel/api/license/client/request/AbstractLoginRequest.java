/*
 * Base for login requests that adds the calling application's name, version and platform as
 * request parameters on top of the activation request fields. Platform is the only one of the
 * three marked optional.
 */
package com.wellarel.api.license.client.request;

import com.wellarel.api.license.activation.request.AbstractActivationRequest;

public abstract class AbstractLoginRequest extends AbstractActivationRequest {
    public static final String UNVALIDATED_USER_ID = "Unvalidated User";

    private String application;
    private String applicationVersion;
    private String platform;


    /**
     * Leaves all three fields null so the setters can fill them later.
     */
    protected AbstractLoginRequest() {
    }

    protected AbstractLoginRequest(
            String application,
            String applicationVersion,
            String platform) {
        this.application = application;
        this.applicationVersion = applicationVersion;
        this.platform = platform;
    }

    @RequestParameter
    public String getApplication() {
        return application;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    @RequestParameter
    public String getApplicationVersion() {
        return applicationVersion;
    }

    public void setApplicationVersion(String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }

    /**
     * Marked optional, unlike application and version, so it may be left unset.
     */
    @RequestParameter(optional = true)
    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
