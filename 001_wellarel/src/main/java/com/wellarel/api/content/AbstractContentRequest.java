/*
 * Base class for content requests: each subclass supplies a fixed action string through getAction,
 * which is annotated as a request parameter.
 */
package com.wellarel.api.content;

import com.wellarel.api.webapi.RequestObject;

public abstract class AbstractContentRequest implements RequestObject {
    public static final String ACTION = "action";

    @RequestObject.RequestParameter
    public abstract String getAction();
}
