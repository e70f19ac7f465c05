/*
 * Contributors-overview request carrying a single required limit; the public no-arg constructor
 * leaves the limit null until setLimit is called.
 */
package com.wellarel.api.contentStore.request;

public class GetContributorsOverviewRequest extends AbstractContentStoreRequest
{
    private Integer limit;
    
    public GetContributorsOverviewRequest()
    {
    }
    
    public GetContributorsOverviewRequest(Integer limit)
    {
        this.limit = limit;
    }
    
    @RequestParameter
    public Integer getLimit()
    {
        return limit;
    }
    
    public void setLimit(Integer limit)
    {
        this.limit = limit;
    }

    @Override
    @RequestParameter
    public String getAction()
    {
        return "get-contributors-overview";
    }
}
