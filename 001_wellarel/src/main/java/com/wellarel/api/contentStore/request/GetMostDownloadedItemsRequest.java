/*
 * Item-list request for the most downloaded items, identical to the other GetItemsRequest
 * subclasses apart from its action name.
 */
package com.wellarel.api.contentStore.request;

public class GetMostDownloadedItemsRequest extends GetItemsRequest
{
    protected GetMostDownloadedItemsRequest()
    {
    }
    
    public GetMostDownloadedItemsRequest(String tag, FeedType feedType, Integer start, Integer limit)
    {
        super(tag, feedType, start, limit);
    }
    
    @Override
    @RequestParameter
    public String getAction()
    {
        return "get-most-downloaded-items";
    }
}
