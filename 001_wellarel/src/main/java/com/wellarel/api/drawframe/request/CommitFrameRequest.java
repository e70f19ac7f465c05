/*
 * Request that sends the commit-frame action with the temporary frame id to commit.
 */
package com.wellarel.api.drawframe.request;

public class CommitFrameRequest extends AbstractFrameRequest {

    public static final String COMMIT_FRAME = "commit-frame";
    private String tempFrameId;

    /**
     * Leaves tempFrameId null until setTempFrameId is called.
     */
    protected CommitFrameRequest() {

    }

    public CommitFrameRequest(String tempFrameId) {
        this.tempFrameId = tempFrameId;
    }

    /**
     * This getter and getAction are the only values sent as parameters.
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
        return COMMIT_FRAME;
    }
}
