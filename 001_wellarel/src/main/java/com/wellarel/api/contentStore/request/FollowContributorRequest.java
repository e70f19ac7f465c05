/*
 * Request for a user to follow a contributor; the user id goes to the base class while
 * contributorId is both a required parameter and a Simple XML attribute.
 */
package com.wellarel.api.contentStore.request;

import org.simpleframework.xml.Attribute;

public class FollowContributorRequest extends AbstractContentStoreRequest
{
    /**
     * Marked for Simple XML serialization as an attribute, in addition to being exposed through
     * the annotated getter.
     */
    @Attribute
    private String contributorId;
    
    public FollowContributorRequest()
    {
    }
    
    public FollowContributorRequest(String userId, String contributorId)
    {
        super(userId);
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
        return "follow-contributor";
    }
}
