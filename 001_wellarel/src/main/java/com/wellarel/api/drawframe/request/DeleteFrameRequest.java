/*
 * Request that sends the delete-frame action for a single frame id.
 */
package com.wellarel.api.drawframe.request;

public class DeleteFrameRequest extends AbstractFrameRequest {

    public static final String DELETE_FRAME = "delete-frame";
    private String frameId;

    /**
     * Leaves frameId null until setFrameId is called.
     */
    protected DeleteFrameRequest() {

    }

    public DeleteFrameRequest(String frameId) {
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
     * FrameAPIClient posts this request and returns the response as a string.
     */
    @Override
    @RequestParameter
    public String getAction() {
        return DELETE_FRAME;
    }
}
