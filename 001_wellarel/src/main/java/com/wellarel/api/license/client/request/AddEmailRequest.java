/*
 * Request for the add-email action, carrying a single email address as a required parameter
 * alongside the action.
 */
package com.wellarel.api.license.client.request;

public class AddEmailRequest extends AbstractClientRequest {

    public static final String ADD_EMAIL = "add-email";
    private String email;

    /**
     * Protected no-argument constructor leaves email null, to be filled through the setter.
     */
    protected AddEmailRequest() {
    }

    public AddEmailRequest(String email) {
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
        return ADD_EMAIL;
    }
}
