/*
 * Item-list request for recent items; all parameters live in GetItemsRequest and this class
 * contributes only its action name.
 */
package com.wellarel.api.contentStore.request;

public class GetRecentItemsRequest extends GetItemsRequest
{
    protected GetRecentItemsRequest()
    {
    }
    
    public GetRecentItemsRequest(String tag, FeedType feedType, Integer start, Integer limit)
    {
        super(tag, feedType, start, limit);
    }
    
    @Override
    @RequestParameter
    public String getAction()
    {
        return "get-recent-items";
    }
}
