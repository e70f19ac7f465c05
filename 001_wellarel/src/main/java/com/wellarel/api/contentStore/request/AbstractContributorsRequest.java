/*
 * Shared paginated base for contributor-listing requests; the start/limit constructor hands both
 * straight to PaginatedRequest.
 */
package com.wellarel.api.contentStore.request;

public abstract class AbstractContributorsRequest extends PaginatedRequest
{
    protected AbstractContributorsRequest()
    {
    }
    
    protected AbstractContributorsRequest(Integer start, Integer limit)
    {
        super(start, limit);
    }
}
