/*
 * Base for client requests; each subclass overrides getAction to return a fixed action name, sent
 * as a request parameter.
 */
package com.wellarel.api.license.client.request;

import com.wellarel.api.webapi.RequestObject;

public abstract class AbstractClientRequest implements RequestObject {
    public static final String ACTION = "action";

    @RequestParameter
    public abstract String getAction();
}
