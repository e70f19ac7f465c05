/*
 * Request object for the lookup-user action; its only parameter besides the action name is an
 * email address.
 */
package com.wellarel.api.license.client.request;

public class LookupUserRequest extends AbstractClientRequest {

    public static final String LOOKUP_USER = "lookup-user";

    private String email;

    public LookupUserRequest(String email) {
        this.email = email;
    }

    @RequestParameter
    public String getEmail() {
        return email;
    }

    @Override
    @RequestParameter
    public String getAction() {
        return LOOKUP_USER;
    }
}
