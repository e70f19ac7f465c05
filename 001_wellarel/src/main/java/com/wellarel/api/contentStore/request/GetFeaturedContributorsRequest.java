/*
 * Paginated request for featured contributors; it adds no fields to AbstractContributorsRequest,
 * only the get-featured-contributors action.
 */
package com.wellarel.api.contentStore.request;

public class GetFeaturedContributorsRequest extends AbstractContributorsRequest
{
    protected GetFeaturedContributorsRequest()
    {
    }
    
    public GetFeaturedContributorsRequest(Integer start, Integer limit)
    {
        super(start, limit);
    }
    
    @Override
    @RequestParameter
    public String getAction()
    {
        return "get-featured-contributors";
    }
}
