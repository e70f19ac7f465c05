/*
 * Paginated contributor listing that can be narrowed by an optional tag and an optional free-text
 * query.
 */
package com.wellarel.api.contentStore.request;

/**
 * @see GetContributorSampleRequest
 * @see GetFollowedContributorsRequest
 */
public class GetContributorsRequest extends AbstractContributorsRequest
{
    private String tag;
    private String query;
    
    protected GetContributorsRequest()
    {
    }
    
    /**
     * Leaves tag and query null, so only paging and the action are set.
     */
    public GetContributorsRequest(Integer start, Integer limit)
    {
        super(start, limit);
    }
    
    /**
     * Arguments arrive as tag then query; each is stored in its own field, so the order of the two
     * assignments has no effect.
     */
    public GetContributorsRequest(String tag, String query, Integer start, Integer limit)
    {
        super(start, limit);
        this.query = query;
        this.tag = tag;
    }
    
    @RequestParameter(optional = true)
    public String getQuery()
    {
        return query;
    }
    
    public void setQuery(String query)
    {
        this.query = query;
    }
    
    @RequestParameter(optional = true)
    public String getTag()
    {
        return tag;
    }
    
    public void setTag(String tag)
    {
        this.tag = tag;
    }

    @Override
    @RequestParameter
    public String getAction()
    {
        return "get-contributors";
    }
}
