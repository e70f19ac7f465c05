/*
 * Request for the import-trade-frame action. It identifies a source frame by trade id, play id and
 * frame number, and it also carries account, author, secret and an edit flag. Each field is
 * exposed as a request parameter through an annotated getter, the same way as in
 * CreateFrameRequest.
 */
package com.wellarel.api.drawframe.request;

public class ImportTradeFrameRequest extends AbstractFrameRequest {

    public static final String IMPORT_TRADE_FRAME = "import-trade-frame";
    private String accountId;
    private String authorId;
    private String secret;
    /**
     * Held as a long, while playId is a string and frame is an int, matching the client method's
     * parameter types.
     */
    private long tradeId;
    private String playId;

    /**
     * Defaults to 0 when the no-argument constructor is used, as do tradeId and forEdit (false).
     */
    private int frame;
    private boolean forEdit;

    protected ImportTradeFrameRequest() {

    }

    /**
     * Argument order matches FrameAPIClient.importFrameFromTrade. The three leading strings can be
     * swapped without a compile error, and they would then be sent under each other's parameter
     * names.
     */
    public ImportTradeFrameRequest(
            String accountId, String authorId, String secret,
            long tradeId, String playId, int frame, boolean forEdit) {
        this.accountId = accountId;
        this.authorId = authorId;
        this.secret = secret;
        this.tradeId = tradeId;
        this.playId = playId;
        this.frame = frame;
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
     * Sent as an int parameter named after the getter.
     */
    @RequestParameter
    public int getFrame() {
        return frame;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    @RequestParameter
    public String getPlayId() {
        return playId;
    }

    public void setPlayId(String playId) {
        this.playId = playId;
    }

    @RequestParameter
    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    /**
     * Sent as a long, so trade ids beyond the int range pass through unchanged.
     */
    @RequestParameter
    public long getTradeId() {
        return tradeId;
    }

    public void setTradeId(long tradeId) {
        this.tradeId = tradeId;
    }

    /**
     * Declared with the "is" prefix because the value is a boolean.
     */
    @RequestParameter
    public boolean isForEdit() {
        return forEdit;
    }

    public void setForEdit(boolean forEdit) {
        this.forEdit = forEdit;
    }

    /**
     * The action name selects the import operation, and the other fields are its parameters.
     */
    @Override
    @RequestParameter
    public String getAction() {
        return IMPORT_TRADE_FRAME;
    }

}
