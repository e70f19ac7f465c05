/*
 * Request for the get-contentwrapper-favorite-drills action, sending only the base class's values
 * with no parent context.
 */
package com.wellarel.api.gooroo.requests;

import com.wellarel.api.webapi.RequestObject;

public class GetContentWrapperFavoriteDrillsContentWrapperRequest extends GoorooBaseContentWrapperRequest {

    public static final String GET_CONTENTWRAPPER_FAVORITE_DRILLS = "get-contentwrapper-favorite-drills";

    public GetContentWrapperFavoriteDrillsContentWrapperRequest() {

    }
    /**
     * Only user-based construction is offered here; the parent context is always passed as null.
     */
    public GetContentWrapperFavoriteDrillsContentWrapperRequest(String userId) {
        super(userId, null);
    }

    @Override
    @RequestObject.RequestParameter
    public String getAction() {
        return GET_CONTENTWRAPPER_FAVORITE_DRILLS;
    }
}
