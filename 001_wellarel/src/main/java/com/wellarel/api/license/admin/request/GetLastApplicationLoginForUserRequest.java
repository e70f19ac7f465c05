/*
 * Holds a product name and a user id for a request under the "get-last-application-login-for-user"
 * action. Although it sits in the admin request package, it extends AbstractClientRequest. Its
 * getters use the nested RequestObject.RequestParameter annotation rather than the bare
 * RequestParameter the admin requests use, and neither parameter carries an optional flag.
 */
package com.wellarel.api.license.admin.request;

import com.wellarel.api.license.client.request.AbstractClientRequest;
import com.wellarel.api.webapi.RequestObject;

/**
 * @see AbstractClientRequest
 * <p>
 *
 */
public class GetLastApplicationLoginForUserRequest extends AbstractClientRequest {

    public static final String GET_LAST_APPLICATION_LOGIN_FOR_USER = "get-last-application-login-for-user";

    private String productName;

    private String userId;

    /**
     * Default CTOR
     */
    public GetLastApplicationLoginForUserRequest() {

    }

    /**
     * @param productName
     * @param userId
     */
    public GetLastApplicationLoginForUserRequest(String productName, String userId) {
        // Values are kept as given; the public no-arg constructor instead leaves both null until
        // the setters run.
        this.productName = productName;
        this.userId = userId;
    }

    @RequestObject.RequestParameter
    public String getProductName() {
        return productName;
    }

    /**
     * @param productName
     */
    public void setProductName(String productName) {
        this.productName = productName;
    }

    @RequestObject.RequestParameter
    public String getUserId() {
        return userId;
    }

    /**
     * @param userId
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    @RequestObject.RequestParameter
    public String getAction() {
        return GET_LAST_APPLICATION_LOGIN_FOR_USER;
    }

}
