/*
 * Base for auth requests: each subclass names its server operation through the action parameter
 * returned by getAction.
 */
package com.wellarel.api.auth.request;

import com.wellarel.api.webapi.RequestObject;

/**
 * 请求接口
 * <p>
 * 
 * 
 */
public abstract class AbstractAuthRequest implements RequestObject {
    public static final String ACTION = "action";

    @RequestParameter
    public abstract String getAction();

}
