package com.wellarel.api.license.client.request;

public class ValidateUserRequest extends AbstractClientRequest {

    public static final String VALIDATE_USER = "validate-user";

    private String email;
    private String password;

    protected ValidateUserRequest() {
    }

    public ValidateUserRequest(String email, String password) {
        this.email = email;
        this.password = password;
    }

    @RequestParameter
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @RequestParameter
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    @RequestParameter
    public String getAction() {
        return VALIDATE_USER;
    }
}
