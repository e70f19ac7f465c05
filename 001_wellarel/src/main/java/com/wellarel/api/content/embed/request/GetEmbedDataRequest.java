/*
 * Request for the get-embed-data action that carries one id. getId and getAction are the getters
 * marked as request parameters, and the no-arg constructor plus setId lets it be built in two
 * steps.
 */
package com.wellarel.api.content.embed.request;

import com.wellarel.api.content.AbstractContentRequest;
import com.wellarel.api.webapi.RequestObject;

public class GetEmbedDataRequest extends AbstractContentRequest
{
    public static final String ACTION = "get-embed-data";
    private String id;

    public GetEmbedDataRequest()
    {
    }
    
    public GetEmbedDataRequest(String id)
    {
        this.id = id;
    }

    @RequestObject.RequestParameter
    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    @Override
    @RequestObject.RequestParameter
    public String getAction()
    {
        return ACTION;
    }
}
