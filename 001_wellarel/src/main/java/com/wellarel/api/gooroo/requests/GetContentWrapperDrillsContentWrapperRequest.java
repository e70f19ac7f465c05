/*
 * Request for the get-contentwrapper-drills action, which adds no fields of its own and sends only
 * the base class's user, parent context and internal flag.
 */
package com.wellarel.api.gooroo.requests;

import com.wellarel.api.webapi.RequestObject;

public class GetContentWrapperDrillsContentWrapperRequest extends GoorooBaseContentWrapperRequest {

    public static final String GET_CONTENTWRAPPER_DRILLS = "get-contentwrapper-drills";

    public GetContentWrapperDrillsContentWrapperRequest() {

    }
    public GetContentWrapperDrillsContentWrapperRequest(String userId, String parentContextId) {
        super(userId, parentContextId);
    }

    /**
     * Passes a null parent context, for callers that only know the user.
     */
    public GetContentWrapperDrillsContentWrapperRequest(String userId) {
        super(userId, null);
    }

    @Override
    @RequestObject.RequestParameter
    public String getAction() {
        return GET_CONTENTWRAPPER_DRILLS;
    }
}
