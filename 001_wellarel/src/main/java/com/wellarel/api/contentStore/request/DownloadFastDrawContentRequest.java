/*
 * Request to download one fastdraw item: it carries an id, its IdType, an output DataFormat, a
 * source and a type, all exposed as required request parameters next to the fixed action name.
 */
package com.wellarel.api.contentStore.request;

import com.wellarel.api.service.DataFormat;

public class DownloadFastDrawContentRequest extends AbstractContentStoreRequest
{
    private String id;
    /**
     * These defaults hold only after the protected no-arg constructor; the public constructor
     * overwrites both with whatever is passed, null included.
     */
    private IdType idType = IdType.UNKNOWN;
    private DataFormat format = DataFormat.BINARY;
    private String source;
    private String type;
    
    protected DownloadFastDrawContentRequest()
    {
    }
    
    public DownloadFastDrawContentRequest(String id, IdType idType, DataFormat format, String source, String type)
    {
        this.id = id;
        this.idType = idType;
        this.format = format;
        this.source = source;
        this.type = type;
    }
    
    @RequestParameter
    public String getId()
    {
        return id;
    }
    
    public void setId(String id)
    {
        this.id = id;
    }
    
    @RequestParameter
    public IdType getIdType()
    {
        return idType;
    }
    
    public void setIdType(IdType idType)
    {
        this.idType = idType;
    }
    
    @RequestParameter
    public DataFormat getFormat()
    {
        return format;
    }
    
    public void setFormat(DataFormat format)
    {
        this.format = format;
    }
    
    @RequestParameter
    public String getSource()
    {
        return source;
    }
    
    public void setSource(String source)
    {
        this.source = source;
    }
    
    @RequestParameter
    public String getType()
    {
        return type;
    }
    
    public void setType(String type)
    {
        this.type = type;
    }

    @Override
    @RequestParameter
    public String getAction()
    {
        // Fixed value returned for the required action parameter; every instance of this class
        // reports the same action.
        return "download-fastdraw-content";
    }
}
