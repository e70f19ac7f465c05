/*
 * Request object for the validate-user action that pairs an email with a password. It passes no
 * application or platform details to a superclass constructor.
 */
package com.wellarel.api.license.client.request;

public class ValidateUserRequest extends AbstractClientRequest {

    public static final String VALIDATE_USER = "validate-user";

    private String email;
    private String password;

    public ValidateUserRequest(String email, String password) {
        this.email = email;
        this.password = password;
    }

    @RequestParameter
    public String getEmail() {
        return email;
    }

    @RequestParameter
    public String getPassword() {
        return password;
    }

    @Override
    @RequestParameter
    public String getAction() {
        return VALIDATE_USER;
    }
}
