/*
 * A request that takes no parameters beyond its fixed action string, so every instance produces
 * the same action value.
 */
package com.wellarel.api.content.contentProvider.request;

import com.wellarel.api.content.AbstractContentRequest;
import com.wellarel.api.webapi.RequestObject;

public class GetAllContentProvidersRequest extends AbstractContentRequest {

    public static final String GET_ALL_CONTENT_PROVIDERS = "get-all-content-providers";

    @Override
    @RequestObject.RequestParameter
    public String getAction() {
        return GET_ALL_CONTENT_PROVIDERS;
    }
}
