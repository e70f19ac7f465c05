/*
 * Request for one fastdraw item by numeric id for a given user, with optional stripMarkup and
 * logoHidden flags; the plain-boolean stripMarkup() and logoHidden() helpers read the boxed flags
 * and treat null as false.
 */
package com.wellarel.api.contentStore.request;

public class GetFastDrawContentRequest extends AbstractContentStoreRequest
{
    private int id;
    /**
     * Boxed, so null means not supplied; only the four-argument constructor sets it.
     */
    private Boolean logoHidden;
    private Boolean stripMarkup;
    
    protected GetFastDrawContentRequest()
    {
    }
    
    public GetFastDrawContentRequest(int id, Boolean stripMarkup, String userId)
    {
        super(userId);
        this.id = id;
        this.stripMarkup = stripMarkup;
    }
    
    public GetFastDrawContentRequest(int id, Boolean stripMarkup, String userId, boolean logoHidden)
    {
        // Chains to the three-argument constructor so user id, id and stripMarkup are set the same
        // way before the logo flag is added.
        this(id, stripMarkup, userId);
        this.logoHidden = logoHidden;
    }
    
    @RequestParameter
    public int getId()
    {
        return id;
    }
    
    public void setId(int id)
    {
        this.id = id;
    }
    
    @RequestParameter(optional = true)
    public Boolean getLogoHidden()
    {
        return logoHidden;
    }
    
    public void setLogoHidden(Boolean logoHidden)
    {
        this.logoHidden = logoHidden;
    }
    
    public boolean logoHidden()
    {
        return logoHidden == null ? false : logoHidden;
    }
    
    @RequestParameter(optional = true)
    public Boolean getStripMarkup()
    {
        return stripMarkup;
    }
    
    public void setStripMarkup(Boolean stripMarkup)
    {
        this.stripMarkup = stripMarkup;
    }
    
    public boolean stripMarkup()
    {
        return stripMarkup == null ? false : stripMarkup;
    }
    
    @Override
    @RequestParameter
    public String getAction()
    {
        return "get-fastdraw-content";
    }
}
