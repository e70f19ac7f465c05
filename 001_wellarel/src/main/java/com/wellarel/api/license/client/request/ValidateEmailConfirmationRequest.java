/*
 * Request object for the validate-email-confirmation action. It carries an email, a session, a
 * code and a source user, each exposed through an annotated getter together with getAction.
 */
package com.wellarel.api.license.client.request;

public class ValidateEmailConfirmationRequest extends AbstractClientRequest {

    public static final String VALIDATE_EMAIL_CONFIRMATION = "validate-email-confirmation";

    private String email;
    private String session;
    private String code;
    private String sourceUser;

    /**
     * All four arguments are Strings in a row, so the compiler cannot catch a swapped session and
     * code, and callers must keep this order.
     */
    public ValidateEmailConfirmationRequest(String email, String session, String code, String sourceUser) {
        this.email = email;
        this.session = session;
        this.code = code;
        this.sourceUser = sourceUser;
    }

    @RequestParameter
    public String getEmail() {
        return email;
    }

    @RequestParameter
    public String getSession() {
        return session;
    }

    @RequestParameter
    public String getCode() {
        return code;
    }

    @RequestParameter
    public String getSourceUser() {
        return sourceUser;
    }

    @Override
    @RequestParameter
    public String getAction() {
        return VALIDATE_EMAIL_CONFIRMATION;
    }
}
