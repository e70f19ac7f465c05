/*
 * Holds the email, recipient id and DataFormat for the get-fast-trade action, and exposes each
 * through an annotated getter alongside the fixed action name.
 */
package com.wellarel.api.service.fasttrade.request;

import com.wellarel.api.license.client.request.AbstractClientRequest;
import com.wellarel.api.service.DataFormat;
import com.wellarel.api.webapi.RequestObject;

public class GetFastTradeRequest extends AbstractClientRequest {
    private String email;
    private long recipientId;
    private DataFormat format;

    public GetFastTradeRequest() {

    }

    public GetFastTradeRequest(String email, long recipientId, DataFormat format) {
        this.email = email;
        this.recipientId = recipientId;
        this.format = format;
    }

    @Override
    @RequestObject.RequestParameter
    public String getAction() {
        return "get-fast-trade";
    }

    @RequestObject.RequestParameter
    public String getEmail() { return email; }

    public void setEmail(String email) { this.email = email; }

    @RequestObject.RequestParameter
    public long getRecipientId() { return recipientId; }

    public void setRecipientId(long recipientId) { this.recipientId = recipientId; }

    @RequestObject.RequestParameter
    public String getFormat() { return format.name(); }

    /**
     * Upper-cases the text first, so any casing of a constant name resolves; unknown text throws
     * IllegalArgumentException and null throws NullPointerException.
     */
    public void setFormat(String format) { this.format = DataFormat.valueOf(format.toUpperCase()); }

    public DataFormat getFormatData() { return format; }

    public void setFormatData(DataFormat format) { this.format = format; }
}
