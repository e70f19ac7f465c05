/*
 * Request for the authz-info action, naming the user whose roles and permissions are wanted; the
 * client sends it with a GET and maps the reply to AuthorizationInfoResponse.
 */
package com.wellarel.api.auth.request;

/**
 * 获取用户的roles and permissions
 * 
 * 
 */
public class AuthorizationInfoRequest extends AbstractAuthRequest {
    public static final String AUTHORIZATION_INFO = "authz-info";
    private String userId;

    protected AuthorizationInfoRequest() {
    }

    public AuthorizationInfoRequest(String userId) {
        this.userId = userId;
    }

    @RequestParameter
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    @RequestParameter
    public String getAction() {
        return AUTHORIZATION_INFO;
    }
}
