/*
 * Requests one content provider by id. The id and the fixed action string are exposed through
 * annotated getters.
 */
package com.wellarel.api.content.contentProvider.request;

import com.wellarel.api.content.AbstractContentRequest;
import com.wellarel.api.webapi.RequestObject;

public class GetContentProviderRequest extends AbstractContentRequest{
    public static final String  GET_CONTENT_PROVIDER = "get-content-provider";
    private String contentProviderId;

    /**
     * Leaves contentProviderId null until setContentProviderId is called, so callers using this
     * form must set the id before the request is used.
     */
    public GetContentProviderRequest(){}
    public GetContentProviderRequest(String contentProviderId){
        this.contentProviderId = contentProviderId;
    }

    @RequestObject.RequestParameter
    public String getContentProviderId() {
        return contentProviderId;
    }

    public void setContentProviderId(String contentProviderId) {
        this.contentProviderId = contentProviderId;
    }

    @Override
    @RequestObject.RequestParameter
    public String getAction() {
        return GET_CONTENT_PROVIDER;
    }
}
