/*
 * Request for the get-contentwrapper-curriculum action, carrying a curriculum id on top of the
 * base class's user and parent context, each exposed as a request parameter through its getter.
 */
package com.wellarel.api.gooroo.requests;

import com.wellarel.api.webapi.RequestObject;

public class GetContentWrapperCurriculumContentWrapperRequest extends GoorooBaseContentWrapperRequest {

    public static final String GET_CONTENTWRAPPER_CURRICULUM = "get-contentwrapper-curriculum";

    /**
     * Public and also reachable through getId and setId, so both routes change the same value.
     */
    public String id;

    public GetContentWrapperCurriculumContentWrapperRequest() {

    }
    public GetContentWrapperCurriculumContentWrapperRequest(String userId, String parentContextId, String id) {
        super(userId, parentContextId);
        this.id = id;
    }

    /**
     * For callers with no enclosing context: the parent context is passed to the base class as
     * null.
     */
    public GetContentWrapperCurriculumContentWrapperRequest(String userId, String id) {
        super(userId, null);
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
        return GET_CONTENTWRAPPER_CURRICULUM;
    }
}
