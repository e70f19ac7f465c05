/*
 * Item search by a required free-text query, with feed type, stripMarkup and paging inherited from
 * GetItemsRequest.
 */
package com.wellarel.api.contentStore.request;

public class GetSearchItemsRequest extends GetItemsRequest
{
    private String query;
    
    protected GetSearchItemsRequest()
    {
    }
    
    public GetSearchItemsRequest(String query, FeedType feedType, Integer start, Integer limit)
    {
        // The tag is passed as null, so this constructor never sets one; setTag can still add it
        // afterwards.
        super(null, feedType, start, limit);
        this.query = query;
    }
    
    @RequestParameter
    public String getQuery()
    {
        return query;
    }
    
    public void setQuery(String query)
    {
        this.query = query;
    }
    
    @Override
    @RequestParameter
    public String getAction()
    {
        return "get-search-items";
    }
}
