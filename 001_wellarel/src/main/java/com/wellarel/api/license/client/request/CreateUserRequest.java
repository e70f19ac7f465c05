/*
 * Request for the create-user action. It carries email, password, first, last and display names
 * and a source, each exposed as a required request parameter. It extends AbstractActivationRequest
 * rather than AbstractClientRequest, yet overrides getAction in the same way to return its fixed
 * action name.
 */
package com.wellarel.api.license.client.request;

import com.wellarel.api.license.activation.request.AbstractActivationRequest;

public class CreateUserRequest extends AbstractActivationRequest {

    public static final String CREATE_USER = "create-user";

    private String email;
    private String password;
    private String firstName;
    private String lastName;
    private String displayName;
    private String source;

    /**
     * The public no-argument constructor leaves every field null. Because it is public, callers
     * outside the package can build the request empty and fill it through the setters.
     */
    public CreateUserRequest() {
    }

    public CreateUserRequest(
            String email,
            String password,
            String firstName,
            String lastName,
            String displayName,
            String source) {
        this.email = email;
        this.password = password;
        this.firstName = firstName;
        this.lastName = lastName;
        this.displayName = displayName;
        this.source = source;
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

    @RequestParameter
    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * ClientSupportAPI.createUser passes its source argument here unchanged, and it is sent as a
     * required parameter like the rest.
     */
    @RequestParameter
    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @RequestParameter
    @Override
    public String getAction() {
        return CREATE_USER;
    }
}
