/*
 * Request object for the send-reset-password-link action; its one parameter besides the action
 * name is the email address it was built with.
 */
package com.wellarel.api.license.client.request;

public class SendResetPasswordLinkRequest extends AbstractClientRequest {

    public static final String SEND_RESET_PASSWORD_LINK = "send-reset-password-link";

    private String email;

    public SendResetPasswordLinkRequest(String email) {
        this.email = email;
    }

    @RequestParameter
    public String getEmail() {
        return email;
    }

    @Override
    @RequestParameter
    public String getAction() {
        return SEND_RESET_PASSWORD_LINK;
    }
}
