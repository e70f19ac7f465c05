/*
 * Resource request for a frame's "data" resource that can carry raw bytes. The ResourceData
 * annotation names frameData as the property holding those bytes.
 */
package com.wellarel.api.drawframe.request;

import com.wellarel.api.webapi.ResourceRequestObject;

@ResourceRequestObject.ResourceData("frameData")
public class FrameDataRequest extends AbstractFrameResourceRequest {

    private byte[] frameData;

    private static final String RESOURCE = "data";

    public FrameDataRequest() {
    }

    public FrameDataRequest(String frameId) {
        // Passes a null secret, so buildHash returns early: getHash gives null and getTime gives 0
        // unless the setters supply values.
        super(frameId, null, RESOURCE);
    }

    /**
     * Keeps the caller's array reference; later changes to the array are visible through
     * getFrameData.
     */
    public FrameDataRequest(String frameId, byte[] frameData) {
        this(frameId);
        this.frameData = frameData;
    }

    public byte[] getFrameData() {
        return frameData;
    }

    public void setFrameData(byte[] frameData) {
        this.frameData = frameData;
    }


}
