/*
 * Item-list request that adds nothing to GetItemsRequest except the get-all-items action; tag,
 * feed type and paging pass through unchanged.
 */
package com.wellarel.api.contentStore.request;

public class GetAllItemsRequest extends GetItemsRequest
{
    protected GetAllItemsRequest()
    {
    }
    
    public GetAllItemsRequest(String tag, FeedType feedType, Integer start, Integer limit)
    {
        super(tag, feedType, start, limit);
    }
    
    @Override
    @RequestParameter
    public String getAction()
    {
        return "get-all-items";
    }
}
