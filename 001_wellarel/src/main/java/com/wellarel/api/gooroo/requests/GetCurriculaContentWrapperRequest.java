/*
 * Request for the get-curricula action, sending only the base class's user, parent context and
 * internal flag with no fields of its own.
 */
package com.wellarel.api.gooroo.requests;

import com.wellarel.api.webapi.RequestObject;

public class GetCurriculaContentWrapperRequest extends GoorooBaseContentWrapperRequest {

    public static final String GET_CURRICULA = "get-curricula";

    public GetCurriculaContentWrapperRequest() {

    }
    public GetCurriculaContentWrapperRequest(String userId, String parentContextId) {
        super(userId, parentContextId);
    }

    /**
     * Passes a null parent context when only the user is known.
     */
    public GetCurriculaContentWrapperRequest(String userId) {
        super(userId, null);
    }

    @Override
    @RequestObject.RequestParameter
    public String getAction() {
        return GET_CURRICULA;
    }
}
