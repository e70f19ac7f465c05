/*
 * Request that sends the cancel-edit action with a temporary frame id as its only other parameter.
 */
package com.wellarel.api.drawframe.request;

public class CancelEditRequest extends AbstractFrameRequest {

    public static final String CANCEL_EDIT = "cancel-edit";
    private String tempFrameId;

    /**
     * Leaves tempFrameId null until setTempFrameId is called.
     */
    protected CancelEditRequest() {

    }

    public CancelEditRequest(String tempFrameId) {
        this.tempFrameId = tempFrameId;
    }

    /**
     * Sent as a parameter, as is the action name returned below.
     */
    @RequestParameter
    public String getTempFrameId() {
        return tempFrameId;
    }

    public void setTempFrameId(String tempFrameId) {
        this.tempFrameId = tempFrameId;
    }

    @Override
    @RequestParameter
    public String getAction() {
        return CANCEL_EDIT;
    }
}
