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
    private Map data;

    protected LoginViaSocialRequest() {
    }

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

    public void setProvider(String provider) {
        this.provider = provider;
    }

    @RequestParameter
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @RequestParameter
    public String getProviderUserId() {
        return providerUserId;
    }

    public void setProviderUserId(String providerUserId) {
        this.providerUserId = providerUserId;
    }

    @RequestParameter
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @RequestParameter
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @RequestParameter
    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @RequestParameter
    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    @RequestParameter
    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    @RequestParameter(optional = true)
    public Map getData() {
        return data;
    }

    public void setData(Map data) {
        this.data = data;
    }

    @Override
    @RequestParameter
    public String getAction() {
        return LOGIN_VIA_SOCIAL;
    }
}
