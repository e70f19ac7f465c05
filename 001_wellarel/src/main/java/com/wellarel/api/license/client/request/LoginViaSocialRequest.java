/*
 * Request object for the login-via-social action. It bundles what a sign-in provider returned
 * about the user (provider name, type, the provider's user id, a token, the email and names) with
 * a free-form map, and passes the application, version and platform to AbstractLoginRequest.
 */
package com.wellarel.api.license.client.request;

import java.util.Map;

public class LoginViaSocialRequest extends AbstractLoginRequest {

    public static final String LOGIN_VIA_SOCIAL = "login-via-social";

    private String provider;
    private String type;
    private String providerUserId;
    private String token;
    private String email;
    private String displayName;
    private String firstName;
    private String lastName;
    /**
     * This is a raw Map, so its keys and values are untyped, and it is stored by reference, so
     * later changes the caller makes show through getData.
     */
    private Map data;

    /**
     * Of the twelve arguments, the first nine are stored here and the last three go to the
     * superclass. In this signature displayName comes before firstName and lastName, which is a
     * different order from LoginViaNewUserRequest.
     */
    public LoginViaSocialRequest(String provider, String type, String providerUserId, String token, String email, String displayName, String firstName, String lastName, Map data, String application, String applicationVersion, String platform) {
        super(application, applicationVersion, platform);
        this.provider = provider;
        this.type = type;
        this.providerUserId = providerUserId;
        this.token = token;
        this.email = email;
        this.displayName = displayName;
        this.firstName = firstName;
        this.lastName = lastName;
        this.data = data;
    }

    @RequestParameter
    public String getProvider() {
        return provider;
    }

    @RequestParameter
    public String getType() {
        return type;
    }

    @RequestParameter
    public String getProviderUserId() {
        return providerUserId;
    }

    @RequestParameter
    public String getToken() {
        return token;
    }

    @RequestParameter
    public String getEmail() {
        return email;
    }

    @RequestParameter
    public String getDisplayName() {
        return displayName;
    }

    @RequestParameter
    public String getFirstName() {
        return firstName;
    }

    @RequestParameter
    public String getLastName() {
        return lastName;
    }

    /**
     * This is the only getter in the class whose annotation sets optional to true.
     */
    @RequestParameter(optional = true)
    public Map getData() {
        return data;
    }

    @Override
    @RequestParameter
    public String getAction() {
        return LOGIN_VIA_SOCIAL;
    }
}
