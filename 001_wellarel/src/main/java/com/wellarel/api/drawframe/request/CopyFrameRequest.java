/*
 * Carries the parameters for copying one frame: account, author, secret, frame id and an edit
 * flag. Each value has a plain getter and setter, and each getter is marked @RequestParameter, as
 * is the fixed action name.
 */
package com.wellarel.api.drawframe.request;

public class CopyFrameRequest extends AbstractFrameRequest {

    public static final String COPY_FRAME = "copy-frame";
    private String accountId;
    private String authorId;
    private String secret;
    private String frameId;
    private boolean forEdit;

    /**
     * Leaves every string field null and forEdit false until the setters fill them.
     */
    protected CopyFrameRequest() {

    }

    public CopyFrameRequest(String accountId, String authorId, String secret, String frameId, boolean forEdit) {
        this.accountId = accountId;
        this.authorId = authorId;
        this.secret = secret;
        this.frameId = frameId;
        this.forEdit = forEdit;
    }

    @RequestParameter
    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    @RequestParameter
    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    @RequestParameter
    public String getFrameId() {
        return frameId;
    }

    public void setFrameId(String frameId) {
        this.frameId = frameId;
    }

    @RequestParameter
    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    /**
     * A primitive boolean, so this getter never returns null and reads false when unset.
     */
    @RequestParameter
    public boolean isForEdit() {
        return forEdit;
    }

    public void setForEdit(boolean forEdit) {
        this.forEdit = forEdit;
    }

    /**
     * Ignores all fields and always returns the COPY_FRAME constant, since no setter can change
     * the action.
     */
    @Override
    @RequestParameter
    public String getAction() {
        return COPY_FRAME;
    }
}
