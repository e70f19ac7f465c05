/*
 * Bundles a new trade for the post-new-trade action: addressing and text fields, a locale, a
 * DataFormat, the raw data bytes with their size, and a publish-to-web flag. The full constructor
 * derives size from the data, but the setters change each field on its own, so size and data stay
 * consistent only if callers update both. The format is kept as the enum and is also offered as
 * its constant name.
 */
package com.wellarel.api.service.fasttrade.request;

import com.wellarel.api.license.client.request.AbstractClientRequest;
import com.wellarel.api.service.DataFormat;
import com.wellarel.api.webapi.RequestObject;

public class PostNewTradeRequest extends AbstractClientRequest {
    private String email;

    private String sender;

    private String subject;

    private String message;

    private int size;

    private String locale;

    private DataFormat format;

    private byte[] data;

    /**
     * Starts false under both constructors; only setPublishToWeb turns it on.
     */
    private boolean publishToWeb = false;

    public PostNewTradeRequest() {
    }

    public PostNewTradeRequest(String email, String sender, String subject, String message, String locale, DataFormat format, byte[] data) {
        this.email = email;
        this.sender = sender;
        this.subject = subject;
        this.message = message;
        // Size is the byte count of data, or 0 when data is null; a 2048-byte array gives 2048.
        this.size = data != null ? data.length : 0;
        this.locale = locale;
        this.format = format;
        this.data = data;
    }

    @Override
    @RequestObject.RequestParameter
    public String getAction() {
        return "post-new-trade";
    }

    @RequestObject.RequestParameter
    public String getEmail() { return email; }

    public void setEmail(String email) {this.email = email; }

    @RequestObject.RequestParameter
    public String getSender() { return sender; }

    public void setSender(String sender) { this.sender = sender;}

    @RequestObject.RequestParameter
    public String getSubject() { return subject; }

    public void setSubject(String subject) { this.subject = subject; }

    @RequestObject.RequestParameter
    public String getMessage() { return message; }

    public void setMessage(String message) {this.message = message; }

    @RequestObject.RequestParameter
    public int getSize() { return size; }

    public void setSize(int size) { this.size = size; }

    @RequestObject.RequestParameter
    public String getLocale() { return locale; }

    public void setLocale(String locale) { this.locale = locale; }

    /**
     * Returns the constant name and throws NullPointerException if format is still null.
     */
    @RequestObject.RequestParameter
    public String getFormat() { return format.name(); }

    public void setFormat(String format) { this.format = DataFormat.valueOf(format.toUpperCase()); }

    public DataFormat getFormatData() { return format; }

    public void setFormatData(DataFormat format) { this.format = format; }


    @RequestObject.RequestParameter
    public byte[] getData() { return data; }

    /**
     * Replaces the bytes without touching size, so call setSize with the new length as well.
     */
    public void setData(byte[] data) { this.data = data; }

    @RequestObject.RequestParameter
    public boolean isPublishToWeb() { return publishToWeb; }

    public void setPublishToWeb(boolean publishToWeb) { this.publishToWeb = publishToWeb; }
}
