/*
 * Request object for the validate-email action; it carries a single email address as its parameter
 * next to the fixed action name.
 */
package com.wellarel.api.license.client.request;

public class ValidateEmailRequest extends AbstractClientRequest {

    public static final String VALIDATE_EMAIL = "validate-email";

    private String email;

    public ValidateEmailRequest(String email) {
        this.email = email;
    }

    @RequestParameter
    public String getEmail() {
        return email;
    }

    @Override
    @RequestParameter
    public String getAction() {
        return VALIDATE_EMAIL;
    }
}
