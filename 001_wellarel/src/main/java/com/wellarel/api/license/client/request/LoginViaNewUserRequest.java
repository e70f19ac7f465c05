/*
 * Request object for the login-via-new-user action. It carries the sign-up details (email,
 * password, first, last and display names) as annotated getters and passes the application name,
 * version and platform to AbstractLoginRequest.
 */
package com.wellarel.api.license.client.request;

public class LoginViaNewUserRequest extends AbstractLoginRequest {

    public static final String LOGIN_VIA_NEW_USER = "login-via-new-user";

    private String email;
    private String password;
    private String firstName;
    private String lastName;
    private String displayName;

    /**
     * The five user fields come first and the three application fields last, the same order as the
     * superclass call. Every argument is a String stored as given, with no null or empty check, so
     * two swapped arguments still compile.
     */
    public LoginViaNewUserRequest(String email, String password, String firstName, String lastName, String displayName, String application, String applicationVersion, String platform) {
        super(application, applicationVersion, platform);
        this.email = email;
        this.password = password;
        this.firstName = firstName;
        this.lastName = lastName;
        this.displayName = displayName;
    }

    @RequestParameter
    public String getEmail() {
        return email;
    }

    @RequestParameter
    public String getPassword() {
        return password;
    }

    @RequestParameter
    public String getFirstName() {
        return firstName;
    }

    @RequestParameter
    public String getLastName() {
        return lastName;
    }

    @RequestParameter
    public String getDisplayName() {
        return displayName;
    }

    @Override
    @RequestParameter
    public String getAction() {
        return LOGIN_VIA_NEW_USER;
    }
}
