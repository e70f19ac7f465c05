/*
 * Request to drop one user's content-store cache, carrying the user id as a required parameter and
 * as a Simple XML attribute.
 */
package com.wellarel.api.contentStore.request;

import org.simpleframework.xml.Attribute;

public class InvalidateUserContentStoreCacheRequest extends AbstractContentStoreRequest
{
    /**
     * Shadows the base class userId: the overridden getter and setter use this copy, so the
     * inherited isPublic check sees only the value the constructor passed to super.
     */
    @Attribute
    private String userId;
    
    public InvalidateUserContentStoreCacheRequest()
    {
    }
    
    public InvalidateUserContentStoreCacheRequest(String userId)
    {
        super(userId);
        this.userId = userId;
    }
    
    @Override
    @RequestParameter
    public String getUserId()
    {
        return userId;
    }

    @Override
    public void setUserId(String userId)
    {
        this.userId = userId;
    }
    
    @Override
    @RequestParameter
    public String getAction()
    {
        return "invalidate-user-contentstore-cache";
    }
}
