/*
 * Request for the fast-build-frame action. It names an existing frame by id along with account,
 * author, secret and an edit flag, and each field is exposed as a request parameter through an
 * annotated getter.
 */
package com.wellarel.api.drawframe.request;

public class FastBuildFrameRequest extends AbstractFrameRequest {

    public static final String FAST_BUILD_FRAME = "fast-build-frame";
    private String accountId;
    private String authorId;
    private String secret;
    private String frameId;
    /**
     * Defaults to false when the no-argument constructor is used.
     */
    private boolean forEdit;

    /**
     * Leaves the string fields null and forEdit false until the setters run.
     */
    protected FastBuildFrameRequest() {

    }

    /**
     * Argument order matches FrameAPIClient.fastBuildFrame: accountId, authorId, secret, frameId,
     * forEdit. All four leading arguments are strings, so a swap still compiles.
     */
    public FastBuildFrameRequest(String accountId, String authorId, String secret, String frameId, boolean forEdit) {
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

    /**
     * Unlike in CreateFrameRequest, an existing frame id is sent here in place of the sport, court
     * and view fields.
     */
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

    @RequestParameter
    public boolean isForEdit() {
        return forEdit;
    }

    public void setForEdit(boolean forEdit) {
        this.forEdit = forEdit;
    }

    /**
     * The action name selects the server operation, and the fields above are its parameters.
     */
    @Override
    @RequestParameter
    public String getAction() {
        return FAST_BUILD_FRAME;
    }
}
