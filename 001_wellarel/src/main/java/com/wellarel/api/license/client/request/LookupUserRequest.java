package com.wellarel.api.license.client.request;

public class LookupUserRequest extends AbstractClientRequest {

    public static final String LOOKUP_USER = "lookup-user";

    private String email;

    protected LookupUserRequest() {
    }

    public LookupUserRequest(String email) {
        this.email = email;
    }

    @RequestParameter
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    @RequestParameter
    public String getAction() {
        return LOOKUP_USER;
    }
}
