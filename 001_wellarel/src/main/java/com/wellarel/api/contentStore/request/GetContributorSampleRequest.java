/*
 * Contributors request whose action getter returns the fixed name "get-contributor-sample";
 * everything else is inherited from AbstractContributorsRequest.
 */
package com.wellarel.api.contentStore.request;

/**
 * @see GetContributorsRequest
 * @see GetFollowedContributorsRequest
 */
public class GetContributorSampleRequest extends AbstractContributorsRequest
{
    @Override
    @RequestParameter
    public String getAction()
    {
        return "get-contributor-sample";
    }
}
