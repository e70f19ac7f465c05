/*
 * Base for content-store requests: each subclass supplies its action name through getAction, and
 * every request carries an optional user id and no-cache flag exposed as request parameters.
 */
package com.wellarel.api.contentStore.request;

import com.wellarel.api.webapi.RequestObject;

abstract public class AbstractContentStoreRequest implements RequestObject
{
    public static final String ACTION = "action";
    public static final String PUBLIC = "Public";
    
    private String userId;
    private Boolean noCache;
    
    protected AbstractContentStoreRequest()
    {
    }
    
    protected AbstractContentStoreRequest(String userId)
    {
        this.userId = userId;
    }
    
    @RequestParameter
    abstract public String getAction();
    
    @RequestParameter(optional=true)
    public String getUserId()
    {
        return userId;
    }
    
    public void setUserId(String userId)
    {
        this.userId = userId;
    }
    
    public boolean isPublic()
    {
        // A null user id and the literal "Public" both count as public, so an unset user behaves
        // like the public user.
        return userId == null || userId.equals(PUBLIC);
    }
    
    @RequestParameter(optional=true)
    public Boolean getNoCache()
    {
        return noCache;
    }
    
    public void setNoCache(Boolean noCache)
    {
        this.noCache = noCache;
    }
    
    public boolean isNoCache()
    {
        // Null-safe read of the boxed flag: unset means no-cache is off.
        return noCache != null && noCache;
    }
}
