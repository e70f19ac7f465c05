/*
 * Request for the get-contentwrapper-drill-in-practice action, identifying its item by a numeric
 * id rather than a string, alongside the base class's user and parent context.
 */
package com.wellarel.api.gooroo.requests;

import com.wellarel.api.webapi.RequestObject;

public class GetContentWrapperDrillInPracticeContentWrapperRequest extends GoorooBaseContentWrapperRequest {

    public static final String GET_CONTENTWRAPPER_DRILL_IN_PRACTICE = "get-contentwrapper-drill-in-practice";

    /**
     * Primitive int, so a request built with the no-argument constructor carries 0 here instead of
     * null until setDrillInPracticeId is called.
     */
    int drillInPracticeId;

    public GetContentWrapperDrillInPracticeContentWrapperRequest() {

    }

    public GetContentWrapperDrillInPracticeContentWrapperRequest(String userId, String parentContextId,
                                                                 int drillInPracticeId) {
        super(userId, parentContextId);
        this.drillInPracticeId = drillInPracticeId;
    }

    /**
     * Shorter form for callers without a parent context; the base class receives null for it.
     */
    public GetContentWrapperDrillInPracticeContentWrapperRequest(String userId, int drillInPracticeId) {
        super(userId, null);
        this.drillInPracticeId = drillInPracticeId;
    }

    @RequestObject.RequestParameter
    public int getDrillInPracticeId() {
        return drillInPracticeId;
    }

    public void setDrillInPracticeId(int drillInPracticeId) {
        this.drillInPracticeId = drillInPracticeId;
    }

    @Override
    @RequestObject.RequestParameter
    public String getAction() {
        return GET_CONTENTWRAPPER_DRILL_IN_PRACTICE;
    }
}
