/*
 * Item-list request for popular items, adding nothing beyond its action to the shared tag, feed
 * type and paging parameters.
 */
package com.wellarel.api.contentStore.request;

public class GetPopularItemsRequest extends GetItemsRequest
{
    protected GetPopularItemsRequest()
    {
    }
    
    public GetPopularItemsRequest(String tag, FeedType feedType, Integer start, Integer limit)
    {
        super(tag, feedType, start, limit);
    }
    
    @Override
    @RequestParameter
    public String getAction()
    {
        return "get-popular-items";
    }
}
