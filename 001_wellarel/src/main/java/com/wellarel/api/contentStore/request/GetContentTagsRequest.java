/*
 * Request for content tags, built on AbstractContentRequest rather than the content-store base;
 * its single includeAll flag is a required parameter.
 */
package com.wellarel.api.contentStore.request;

import com.wellarel.api.content.AbstractContentRequest;

public class GetContentTagsRequest extends AbstractContentRequest
{
    /**
     * Primitive boolean, so it defaults to false and can never be null.
     */
    private boolean includeAll;
    
    public GetContentTagsRequest()
    {
    }
    
    public GetContentTagsRequest(boolean includeAll)
    {
        this.includeAll = includeAll;
    }
    
    @RequestParameter
    public boolean isIncludeAll()
    {
        return includeAll;
    }
    
    public void setIncludeAll(boolean includeAll)
    {
        this.includeAll = includeAll;
    }
    
    @Override
    @RequestParameter
    public String getAction()
    {
        return "get-content-tags";
    }
}
