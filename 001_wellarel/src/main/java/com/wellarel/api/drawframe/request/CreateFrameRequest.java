/*
 * Request for the create-frame action. It carries account, author, secret, sport, court, view and
 * an edit flag, and each of these is exposed as a request parameter through an annotated getter.
 */
package com.wellarel.api.drawframe.request;

public class CreateFrameRequest extends AbstractFrameRequest {

    public static final String CREATE_FRAME = "create-frame";
    private String accountId;
    private String authorId;
    private String secret;
    private String sport;
    private String court;
    private String view;
    /**
     * Defaults to false when the no-argument constructor is used.
     */
    private boolean forEdit;

    /**
     * Leaves every string field null and forEdit false until the setters run.
     */
    protected CreateFrameRequest() {

    }

    /**
     * Stores the arguments in the same order FrameAPIClient.createFrame passes them. Swapping two
     * string arguments would not fail to compile, but it would send them under each other's
     * parameter names.
     */
    public CreateFrameRequest(String accountId, String authorId, String secret, String sport, String court, String view, boolean forEdit) {
        this.accountId = accountId;
        this.authorId = authorId;
        this.secret = secret;
        this.sport = sport;
        this.court = court;
        this.view = view;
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
    public String getCourt() {
        return court;
    }

    public void setCourt(String court) {
        this.court = court;
    }

    /**
     * Sent as an ordinary request parameter alongside the other fields.
     */
    @RequestParameter
    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    @RequestParameter
    public String getSport() {
        return sport;
    }

    public void setSport(String sport) {
        this.sport = sport;
    }

    @RequestParameter
    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    /**
     * Declared with the "is" prefix because the value is a boolean, while the other getters use
     * "get".
     */
    @RequestParameter
    public boolean isForEdit() {
        return forEdit;
    }

    public void setForEdit(boolean forEdit) {
        this.forEdit = forEdit;
    }

    /**
     * The action name tells the server which operation to run. The other fields are parameters to
     * that operation.
     */
    @Override
    @RequestParameter
    public String getAction() {
        return CREATE_FRAME;
    }
}
