/*
 * Publishes a user diagram in one of two forms: raw diagram bytes with a format and size, or a
 * reference to a FastTrade id. Both constructors pass the name of ContentType.Diagram as the
 * content type to the parent. The getAction override replaces the parent's action string with this
 * class's own.
 */
package com.wellarel.api.content.contentWrapper.request;

import com.wellarel.api.content.ContentDefines;
import com.wellarel.api.webapi.RequestObject;

public class PublishUserContentDiagramRequest extends PublishUserContentRequest {

    public static final String PUBLISH_USER_CONTENT_DIAGRAM_REQUEST = "publish-user-content-diagram-request";
    byte[] data;
    private String format;
    /**
     * Supplied by the caller and never derived from data.length, so it can disagree with the byte
     * array actually stored.
     */
    private int size;
    private long fastTradeId;

    public PublishUserContentDiagramRequest() {
    }

    // when publishing diagram data
    public PublishUserContentDiagramRequest(String userId, String name, String description, byte[] data, String format,
    		int size) {
        // toString on an enum constant that does not override it yields its name, so the content
        // type becomes "Diagram". This form leaves fastTradeId at 0.
        super(ContentDefines.ContentType.Diagram.toString(), userId, name, description);

        this.data = data;
        this.format = format;
        this.size = size;
    }

    // when publishing FastTrade
    public PublishUserContentDiagramRequest(String userId, String name, String description, long fastTradeId) {
        // This form leaves data and format null and size 0, so only fastTradeId distinguishes it
        // from the byte form.
        super(ContentDefines.ContentType.Diagram.toString(), userId, name, description);
    	this.fastTradeId = fastTradeId;
    }

    @RequestObject.RequestParameter
    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @RequestObject.RequestParameter
    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    @RequestObject.RequestParameter
    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @RequestObject.RequestParameter
    public long getFastTradeId() {
        return fastTradeId;
    }

    public void setFastTradeId(long fastTradeId) {
        this.fastTradeId = fastTradeId;
    }

    @Override
    @RequestObject.RequestParameter
    public String getAction() {
        return PUBLISH_USER_CONTENT_DIAGRAM_REQUEST;
    }

} // PublishUserContentDiagramRequest
