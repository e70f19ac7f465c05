/*
 * Item-list request for new items; it passes tag, feed type and paging to GetItemsRequest and only
 * sets its action.
 */
package com.wellarel.api.contentStore.request;

public class GetNewItemsRequest extends GetItemsRequest
{
    protected GetNewItemsRequest()
    {
    }
    
    public GetNewItemsRequest(String tag, FeedType feedType, Integer start, Integer limit)
    {
        super(tag, feedType, start, limit);
    }
    
    @Override
    @RequestParameter
    public String getAction()
    {
        return "get-new-items";
    }
}
