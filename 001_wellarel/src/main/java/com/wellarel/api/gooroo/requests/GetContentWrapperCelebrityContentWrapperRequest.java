/*
 * Request for the get-contentwrapper-celebrity action, adding one id to the user and parent
 * context kept by the base class; the getters marked as request parameters supply the values sent.
 */
package com.wellarel.api.gooroo.requests;

import com.wellarel.api.webapi.RequestObject;

public class GetContentWrapperCelebrityContentWrapperRequest extends GoorooBaseContentWrapperRequest {

    public static final String GET_CONTENTWRAPPER_CELEBRITY = "get-contentwrapper-celebrity";

    String id;

    /**
     * Leaves id, user and parent context null until the setters fill them.
     */
    public GetContentWrapperCelebrityContentWrapperRequest() {

    }
    public GetContentWrapperCelebrityContentWrapperRequest(String userId, String parentContextId, String id) {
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

    @RequestObject.RequestParameter
    @Override
    public String getAction() {
        return GET_CONTENTWRAPPER_CELEBRITY;
    }
}
