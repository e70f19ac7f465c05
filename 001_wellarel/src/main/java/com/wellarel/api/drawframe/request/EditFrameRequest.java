/*
 * Request that sends the edit-frame action for a frame id on behalf of a user id.
 */
package com.wellarel.api.drawframe.request;

public class EditFrameRequest extends AbstractFrameRequest {

    public static final String EDIT_FRAME = "edit-frame";
    private String frameId;
    private String userId;

    /**
     * Leaves frameId and userId null until their setters are called.
     */
    protected EditFrameRequest() {

    }

    /**
     * The argument order matches FrameAPIClient.editFrame, with frameId first and userId second.
     */
    public EditFrameRequest(String frameId, String userId) {
        this.frameId = frameId;
        this.userId = userId;
    }

    @RequestParameter
    public String getFrameId() {
        return frameId;
    }

    public void setFrameId(String frameId) {
        this.frameId = frameId;
    }

    @RequestParameter
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * This is the only action here that pairs a frame id with a user id.
     */
    @Override
    @RequestParameter
    public String getAction() {
        return EDIT_FRAME;
    }
}
