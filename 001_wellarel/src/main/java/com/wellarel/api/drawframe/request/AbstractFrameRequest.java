/*
 * Base type for action requests: each subclass returns a fixed action name through getAction.
 */
package com.wellarel.api.drawframe.request;

import com.wellarel.api.webapi.RequestObject;

public abstract class AbstractFrameRequest implements RequestObject {

    public static final String ACTION = "action";

    @RequestParameter
    public abstract String getAction();
}
