/*
 * Root type for the license activation requests; each subclass supplies its own fixed action name
 * through getAction.
 */
package com.wellarel.api.license.activation.request;

import com.wellarel.api.webapi.RequestObject;

public abstract class AbstractActivationRequest implements RequestObject {
    public static final String ACTION = "action";

    @RequestParameter
    public abstract String getAction();
}
