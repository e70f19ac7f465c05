/*
 * Request for the get-contentwrapper-celebrity-group action, adding one id to the user and parent
 * context held by the base class; its annotated getters supply the parameter values.
 */
package com.wellarel.api.gooroo.requests;

import com.wellarel.api.webapi.RequestObject;

public class GetContentWrapperCelebrityGroupContentWrapperRequest extends GoorooBaseContentWrapperRequest {

    public static final String GET_CONTENTWRAPPER_CELEBRITY_GROUP = "get-contentwrapper-celebrity-group";

    String id;

    /**
     * Leaves id, user and parent context null so a caller can fill them through setters.
     */
    public GetContentWrapperCelebrityGroupContentWrapperRequest() {

    }
    public GetContentWrapperCelebrityGroupContentWrapperRequest(String userId, String parentContextId, String id) {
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
        return GET_CONTENTWRAPPER_CELEBRITY_GROUP;
    }
}
