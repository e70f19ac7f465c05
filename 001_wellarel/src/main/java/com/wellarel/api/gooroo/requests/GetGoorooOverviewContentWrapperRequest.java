/*
 * Request for the get-gooroo-overview action, the only request here whose constructor sets the
 * base class's internal flag.
 */
package com.wellarel.api.gooroo.requests;

import com.wellarel.api.webapi.RequestObject;

public class GetGoorooOverviewContentWrapperRequest extends GoorooBaseContentWrapperRequest {

    public static final String GET_GOOROO_OVERVIEW = "get-gooroo-overview";

    public GetGoorooOverviewContentWrapperRequest() {

    }
    /**
     * Parent context is always null; the flag is forwarded to the three-argument base constructor.
     */
    public GetGoorooOverviewContentWrapperRequest(String pUserId, boolean pInternal) {
        super(pUserId, null, pInternal);
    }

    @Override
    @RequestObject.RequestParameter
    public String getAction() {
        return GET_GOOROO_OVERVIEW;
    }
}
