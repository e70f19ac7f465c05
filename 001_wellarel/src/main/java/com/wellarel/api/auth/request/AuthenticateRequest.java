/*
 * Request for the authenticate action, carrying an email and a password, each sent as a request
 * parameter. The client passes the password in already encrypted, so this class never receives
 * plain text on that path.
 */
package com.wellarel.api.auth.request;

/**
 * 用户远程认证
 * <p>
 * 
 * 
 */
public class AuthenticateRequest extends AbstractAuthRequest {
    public static final String AUTHENTICATE = "authenticate";
    private String email;
    private String password;

    protected AuthenticateRequest() {
    }

    /**
     * @param email
     * @param password
     *            你可以自由设置加密方式。但是必须跟AuthenticationAPIClient里面的passwordEncryptor一致。
     */
    public AuthenticateRequest(String email, String password) {
        this.email = email;
        // Stored exactly as given; no encryption happens here.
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
        return AUTHENTICATE;
    }

}
