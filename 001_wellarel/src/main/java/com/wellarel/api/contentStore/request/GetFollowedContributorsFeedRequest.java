/*
 * Followed-contributors feed request built on GetItemsRequest, with each public constructor
 * passing null, FeedType.ALL and the given start and limit to the parent. Contributors are picked
 * either by a single contributorId or by a contributors list, depending on the constructor; the
 * three-argument constructor sets neither. The stripMarkup flag is kept here and also forwarded to
 * the parent through setStripMarkup, so both copies agree whenever that setter is used.
 */
package com.wellarel.api.contentStore.request;

import java.util.ArrayList;
import java.util.List;

public class GetFollowedContributorsFeedRequest extends GetItemsRequest
{
    private String contributorId;
    private List<String> contributors;
    /**
     * FALSE only lasts when the protected constructor is used; the public constructors overwrite
     * it with their argument, which may be null.
     */
    private Boolean stripMarkup = Boolean.FALSE;
    
    protected GetFollowedContributorsFeedRequest()
    {
    }
    
    public GetFollowedContributorsFeedRequest(String contributorId, Boolean stripMarkup, Integer start, Integer limit)
    {
        super(null, FeedType.ALL, start, limit);
        this.contributorId = contributorId;
        setStripMarkup(stripMarkup);
    }
    
    public GetFollowedContributorsFeedRequest(List<String> contributors, Boolean stripMarkup, Integer start,
            Integer limit)
    {
        super(null, FeedType.ALL, start, limit);
        this.contributors = contributors;
        setStripMarkup(stripMarkup);
    }
    
    public GetFollowedContributorsFeedRequest(Boolean stripMarkup, Integer start, Integer limit)
    {
        super(null, FeedType.ALL, start, limit);
        setStripMarkup(stripMarkup);
    }
    
    @RequestParameter(optional = true)
    public String getContributorId()
    {
        return contributorId;
    }
    
    public void setContributorId(String contributorId)
    {
        this.contributorId = contributorId;
    }
    
    @RequestParameter(optional = true)
    public List<String> getContributors()
    {
        return contributors;
    }
    
    public void setContributors(List<String> contributors)
    {
        this.contributors = contributors;
    }
    
    /**
     * Throws NullPointerException when no list has been set yet.
     */
    public String getContributors(int index)
    {
        return contributors.get(index);
    }
    
    /**
     * Pads with nulls up to index before setting, so index 2 on an empty list adds three nulls and
     * then replaces the third; a negative index throws IndexOutOfBoundsException.
     */
    public void setContributors(int index, String id)
    {
        if (contributors == null)
        {
            contributors = new ArrayList<String>(index + 1);
        }
        while (index >= contributors.size())
        {
            contributors.add(null);
        }
        contributors.set(index, id);
    }
    
    @Override
    @RequestParameter
    public Boolean getStripMarkup()
    {
        return stripMarkup;
    }
    
    @Override
    public void setStripMarkup(Boolean stripMarkup)
    {
        // The parent setter runs first, which keeps its copy equal to this field.
        super.setStripMarkup(stripMarkup);
        this.stripMarkup = stripMarkup;
    }
    
    @Override
    @RequestParameter
    public String getAction()
    {
        return "get-followed-contributors-feed";
    }
}
