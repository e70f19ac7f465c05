/*
 * Bundles a trade sent to a list of recipients for the send-new-trade action. It carries email,
 * sender, subject, message, locale, a DataFormat, the raw bytes with their size, and a
 * publish-to-web flag. The full constructor derives size from the data and keeps the caller's
 * recipient list as given. The no-arg form starts with an empty list that setRecipient grows index
 * by index. Unlike the resend request, the locale getter returns null when no locale is set.
 */
package com.wellarel.api.service.fasttrade.request;

import com.wellarel.api.license.client.request.AbstractClientRequest;
import com.wellarel.api.service.DataFormat;
import com.wellarel.api.webapi.RequestObject;

import java.util.ArrayList;
import java.util.List;

public class SendNewTradeRequest extends AbstractClientRequest {
    private String email;

    private String sender;

    private List<String> recipients;

    private String subject;

    private String message;

    private int size;

    private String locale;

    private DataFormat format;

    private byte[] data;

    private boolean publishToWeb = false;

    public SendNewTradeRequest() {
        // The list starts empty rather than null, so setRecipient and getRecipients work before
        // any list is supplied.
        this.recipients = new ArrayList<String>();
    }

    public SendNewTradeRequest(String email, String sender, List<String> recipients, String subject, String message, String locale, DataFormat format, byte[] data) {
        this.email = email;
        this.sender = sender;
        // The list is stored by reference, and this constructor never touches publishToWeb, which
        // stays false.
        this.recipients = recipients;
        this.subject = subject;
        this.message = message;
        // A 500-byte array sets size to 500, and null data sets 0.
        this.size = data != null ? data.length : 0;
        this.locale = locale;
        this.format = format;
        this.data = data;
    }

    @RequestObject.RequestParameter
    public String getEmail() { return email; }

    public void setEmail(String email) {this.email = email; }

    @RequestObject.RequestParameter
    public String getSender() { return sender; }

    public void setSender(String sender) { this.sender = sender;}

    @RequestObject.RequestParameter(name = "recipient")
    public List<String> getRecipients() { return recipients; }

    public void setRecipients(List<String> recipients) { this.recipients = recipients; }

    public String getRecipient(int i) { return recipients.get(i); }

    public void setRecipient(int i, String val)
    {
        // Appends empty strings until index i exists, then overwrites it; with two entries,
        // setRecipient(4, "x") first adds three blanks at indexes 2 to 4.
        while (recipients.size() <= i)
            recipients.add("");
        recipients.set(i, val);
    }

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
     * Throws NullPointerException while format is null, as it is after the no-arg constructor.
     */
    @RequestObject.RequestParameter
    public String getFormat() { return format.name(); }

    public void setFormat(String format) { this.format = DataFormat.valueOf(format.toUpperCase()); }

    public DataFormat getFormatData() { return format; }

    public void setFormatData(DataFormat format) { this.format = format; }


    @RequestObject.RequestParameter
    public byte[] getData() { return data; }

    /**
     * Leaves size unchanged, so a caller who replaces the bytes must also set the matching size.
     */
    public void setData(byte[] data) { this.data = data; }

    @RequestObject.RequestParameter
    public boolean isPublishToWeb() { return publishToWeb; }

    public void setPublishToWeb(boolean publishToWeb) { this.publishToWeb = publishToWeb; }

    @Override
    @RequestObject.RequestParameter
    public String getAction() {
        return "send-new-trade";
    }
}
