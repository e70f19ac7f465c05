/*
 * Item-list request scoped to one contributor, identified by a required contributorId.
 */
package com.wellarel.api.contentStore.request;

public class GetContributorItemsRequest extends GetItemsRequest
{
    private String contributorId;
    
    protected GetContributorItemsRequest()
    {
    }
    
    public GetContributorItemsRequest(String contributorId, Integer start, Integer limit)
    {
        // Tag and feed type are passed as null, so this constructor fills only paging and the
        // contributor id.
        super(null, null, start, limit);
        this.contributorId = contributorId;
    }
    
    @RequestParameter
    public String getContributorId()
    {
        return contributorId;
    }
    
    public void setContributorId(String contributorId)
    {
        this.contributorId = contributorId;
    }
    
    @Override
    @RequestParameter
    public String getAction()
    {
        return "get-contributor-items";
    }
}
