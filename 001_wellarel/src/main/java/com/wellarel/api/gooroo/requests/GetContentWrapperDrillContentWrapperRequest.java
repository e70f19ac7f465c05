/*
 * Request for the get-contentwrapper-drill action, carrying one id beside the base class's user
 * and parent context; annotated getters provide the parameters.
 */
package com.wellarel.api.gooroo.requests;

import com.wellarel.api.webapi.RequestObject;

public class GetContentWrapperDrillContentWrapperRequest extends GoorooBaseContentWrapperRequest {

    public static final String GET_CONTENTWRAPPER_DRILL = "get-contentwrapper-drill";

    String id;

    /**
     * Leaves id, user and parent context null until set.
     */
    public GetContentWrapperDrillContentWrapperRequest() {

    }
    public GetContentWrapperDrillContentWrapperRequest(String userId, String parentContextId, String id) {
        super(userId, parentContextId);
        this.id = id;
    }

    @RequestObject.RequestParameter
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    @RequestObject.RequestParameter
    public String getAction() {
        return GET_CONTENTWRAPPER_DRILL;
    }
}
