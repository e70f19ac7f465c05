/*
 * Item-list request for featured items; tag, feed type and paging all go through GetItemsRequest
 * and only the action differs.
 */
package com.wellarel.api.contentStore.request;

public class GetFeaturedItemsRequest extends GetItemsRequest
{
    protected GetFeaturedItemsRequest()
    {
    }
    
    public GetFeaturedItemsRequest(String tag, FeedType feedType, Integer start, Integer limit)
    {
        super(tag, feedType, start, limit);
    }
    
    @Override
    @RequestParameter
    public String getAction()
    {
        return "get-featured-items";
    }
}
