/*
 * Paginated listing of the contributors a given user follows.
 */
package com.wellarel.api.contentStore.request;

public class GetFollowedContributorsRequest extends AbstractContributorsRequest
{
    protected GetFollowedContributorsRequest()
    {
    }
    
    public GetFollowedContributorsRequest(String userId, Integer start, Integer limit)
    {
        super(start, limit);
        // Set after super because AbstractContributorsRequest has no constructor taking a user id.
        setUserId(userId);
    }
    
    @Override
    @RequestParameter
    public String getAction()
    {
        return "get-followed-contributors";
    }
}
