/*
 * Request that sends the get-frame-metadata action for one frame id. FrameAPIClient reads the
 * response as FrameMetadata.
 */
package com.wellarel.api.drawframe.request;

public class FrameMetadataRequest extends AbstractFrameRequest {

    public static final String FRAME_METADATA = "get-frame-metadata";
    private String frameId;

    /**
     * Leaves frameId null until setFrameId is called.
     */
    protected FrameMetadataRequest() {

    }

    public FrameMetadataRequest(String frameId) {
        this.frameId = frameId;
    }

    @RequestParameter
    public String getFrameId() {
        return frameId;
    }

    public void setFrameId(String frameId) {
        this.frameId = frameId;
    }

    /**
     * The action name differs from the class name: "get-frame-metadata".
     */
    @Override
    @RequestParameter
    public String getAction() {
        return FRAME_METADATA;
    }
}
