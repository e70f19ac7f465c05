/*
 * Request object for the login-via-email action, where email and password are its own parameters
 * and the application, its version and the platform go to the AbstractLoginRequest constructor.
 */
package com.wellarel.api.license.client.request;

public class LoginViaEmailRequest extends AbstractLoginRequest {

    public static final String LOGIN_VIA_EMAIL = "login-via-email";

    private String email;
    private String password;

    public LoginViaEmailRequest(String email, String password, String application, String applicationVersion, String platform) {
        // The application details are handed up before the email and password are stored.
        super(application, applicationVersion, platform);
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
        return LOGIN_VIA_EMAIL;
    }
}
