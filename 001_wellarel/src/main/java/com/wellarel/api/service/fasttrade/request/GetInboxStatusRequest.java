/*
 * Represents the get-inbox-status action, which carries no parameter of its own beyond the
 * annotated action name.
 */
package com.wellarel.api.service.fasttrade.request;

import com.wellarel.api.license.client.request.AbstractClientRequest;
import com.wellarel.api.webapi.RequestObject;

public class GetInboxStatusRequest extends AbstractClientRequest {
    public GetInboxStatusRequest() { }

    @Override
    @RequestObject.RequestParameter
    public String getAction() {
        return "get-inbox-status";
    }
}
