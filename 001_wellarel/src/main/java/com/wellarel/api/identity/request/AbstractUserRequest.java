/*
 * Base for user requests; each subclass supplies the action value sent as a request parameter.
 */
package com.wellarel.api.identity.request;

import com.wellarel.api.webapi.RequestObject;

public abstract class AbstractUserRequest implements RequestObject {

    public static final String ACTION = "action";

    @RequestParameter
    public abstract String getAction();
}
