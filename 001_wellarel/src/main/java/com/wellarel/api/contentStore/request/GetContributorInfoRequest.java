/*
 * Request for contributor details addressed by a single id, a list of ids, or both, with an
 * optional stripMarkup flag; every field is an optional parameter. The list can be replaced whole
 * through setIds(List) or filled slot by slot through the indexed accessors.
 */
package com.wellarel.api.contentStore.request;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GetContributorInfoRequest extends AbstractContentStoreRequest
{
    private String id;
    private List<String> ids;
    private Boolean stripMarkup;
    
    /**
     * Only this constructor creates a list; the one-argument constructor leaves ids null, so
     * getIds(int) throws NullPointerException there until an indexed or whole-list setter supplies
     * one.
     */
    protected GetContributorInfoRequest()
    {
        ids = new LinkedList<String>();
    }
    
    public GetContributorInfoRequest(String id)
    {
        this.id = id;
    }
    
    public GetContributorInfoRequest(String id, List<String> ids, Boolean stripMarkup)
    {
        this.id = id;
        this.ids = ids;
        this.stripMarkup = stripMarkup;
    }
    
    @RequestParameter(optional = true)
    public String getId()
    {
        return id;
    }
    
    public void setId(String id)
    {
        this.id = id;
    }
    
    @RequestParameter(optional = true)
    public List<String> getIds()
    {
        return ids;
    }
    
    public void setIds(List<String> ids)
    {
        this.ids = ids;
    }
    
    public String getIds(int index)
    {
        return ids.get(index);
    }
    
    /**
     * Pads with nulls so any index can be written: on an empty list, setIds(2, "x") adds three
     * nulls and then sets slot 2, giving [null, null, "x"].
     */
    public void setIds(int index, String id)
    {
        if (ids == null)
        {
            ids = new ArrayList<String>(index + 1);
        }
        while (index >= ids.size())
        {
            ids.add(null);
        }
        ids.set(index, id);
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
        // Treats an unset flag as false.
        return stripMarkup == null ? false : stripMarkup;
    }
    
    @Override
    @RequestParameter
    public String getAction()
    {
        return "get-contributor-info";
    }
}
