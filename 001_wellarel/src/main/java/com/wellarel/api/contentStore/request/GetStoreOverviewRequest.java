/*
 * Store-overview request with an optional tag, feed type, per-segment limit and stripMarkup flag,
 * all exposed as optional parameters. It extends the content-store base directly rather than
 * PaginatedRequest, so it has no start offset.
 */
package com.wellarel.api.contentStore.request;

public class GetStoreOverviewRequest extends AbstractContentStoreRequest
{
    private String tag;
    private FeedType feedType;
    private Integer segmentLimit;
    private Boolean stripMarkup;
    
    protected GetStoreOverviewRequest()
    {
    }
    
    public GetStoreOverviewRequest(String tag, FeedType feedType, Integer limit)
    {
        this.tag = tag;
        this.feedType = feedType;
        // The limit argument is stored as segmentLimit and exposed under that name, not as a
        // paging limit.
        segmentLimit = limit;
    }
    
    @RequestParameter(optional = true)
    public String getTag()
    {
        return tag;
    }

    public void setTag(String tag)
    {
        this.tag = tag;
    }
    
    @RequestParameter(optional = true)
    public FeedType getFeedType()
    {
        return feedType;
    }

    public void setFeedType(FeedType feedType)
    {
        this.feedType = feedType;
    }
    
    @RequestParameter(optional = true)
    public Integer getSegmentLimit()
    {
        return segmentLimit;
    }

    public void setSegmentLimit(Integer limit)
    {
        this.segmentLimit = limit;
    }
    
    @RequestParameter(optional = true)
    public Boolean getStripMarkup()
    {
        return stripMarkup;
    }
    
    public boolean stripMarkup()
    {
        // Null counts as false.
        return stripMarkup == null ? false : stripMarkup;
    }

    public void setStripMarkup(Boolean stripMarkup)
    {
        this.stripMarkup = stripMarkup;
    }
    
    @Override
    @RequestParameter
    public String getAction()
    {
        return "get-store-overview";
    }
}
