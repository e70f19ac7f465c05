/*
 * Shared base for item-list requests: it holds the optional tag, feed type and stripMarkup
 * parameters on top of paging, plus an optional diagnostic log. Callers attach a StringBuilder and
 * a running Stopwatch with setDiagnosticTools, after which each logDiagnostic call appends a
 * timing line to that builder.
 */
package com.wellarel.api.contentStore.request;

import com.google.common.base.Stopwatch;

import java.util.concurrent.TimeUnit;

public abstract class GetItemsRequest extends PaginatedRequest
{
    private String tag;
    private FeedType feedType;
    private Boolean stripMarkup;
    /**
     * Both diagnostic fields stay null unless setDiagnosticTools is called, and neither has an
     * annotated getter.
     */
    private StringBuilder sb;
    private Stopwatch stopWatch;
    
    protected GetItemsRequest()
    {
        
    }
    
    protected GetItemsRequest(String tag, FeedType feedType, Integer start, Integer limit)
    {
        super(start, limit);
        this.tag = tag;
        this.feedType = feedType;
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
    public Boolean getStripMarkup()
    {
        return stripMarkup;
    }
    
    public boolean stripMarkup()
    {
        return stripMarkup == null ? false : stripMarkup;
    }

    public void setStripMarkup(Boolean stripMarkup)
    {
        this.stripMarkup = stripMarkup;
    }
    
    public void setDiagnosticTools(StringBuilder sb, Stopwatch stopWatch)
    {
        this.sb = sb;
        this.stopWatch = stopWatch;
    }
    
    public void logDiagnostic(String msg)
    {
        if (sb != null && stopWatch != null)
        {
            // Appends an HTML break, the message and the elapsed milliseconds, for example
            // "<br>query: 42"; nothing happens if either tool is missing.
            sb.append(String.format("<br>%s: %s", msg, stopWatch.elapsed(TimeUnit.MILLISECONDS)));
        }
    }
}
