package com.wellarel.api.license.admin.request;

import com.wellarel.api.webapi.RequestObject;

/**
 * Implements the RequestObject for The Admin API
 *
 */
public abstract class AbstractAdminRequest implements RequestObject {
    /**
     * Name of the action parameter.
     */
    public static final String ACTION = "action";

    /**
     * The expected command name in the µws request.
     */
    @RequestParameter
    public abstract String getAction();
}
