/*
 * Gathers what the resend-trade action needs: the trade id, email, sender, a recipient list, a
 * message, a locale and an optional url. Recipients can be replaced as a whole list or filled one
 * index at a time, and the list is padded as needed. The list getter is annotated under the
 * singular name recipient, and the locale getter falls back to en when no locale is set.
 */
package com.wellarel.api.service.fasttrade.request;

import com.wellarel.api.license.client.request.AbstractClientRequest;
import com.wellarel.api.webapi.RequestObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 转发跟单
 */
public class ResendTradeRequest extends AbstractClientRequest
{

    /**
     * 跟单编号
     */
    private long tradeId;

    /**
     * 用户邮箱
     */
    private String email;

    /**
     * 发送方
     */
    private String sender;


    private List<String> recipients;

    private String message;

    private String locale;

    private String url;

    public ResendTradeRequest()
    {
        // Starts with an empty list, so setRecipient can be called on a fresh request without a
        // null check.
        this.recipients = new ArrayList<String>();
    }

    public ResendTradeRequest(long tradeId, String email, String sender, List<String> recipients, String message, String locale)
    {
        // Delegates to the full constructor with a null url.
        this(tradeId, email, sender, recipients, message, locale, null);
    }

    public ResendTradeRequest(long tradeId, String email, String sender, List<String> recipients, String message, String locale, String url)
    {
        this.tradeId = tradeId;
        this.email = email;
        this.sender = sender;
        // Keeps the caller's list itself rather than a copy, so later changes on either side are
        // shared.
        this.recipients = recipients;
        this.message = message;
        this.locale = locale;
        this.url = url;
    }

    @RequestObject.RequestParameter
    public long getTradeId() { return tradeId; }

    public void setTradeId(long tradeId){ this.tradeId = tradeId; }

    @RequestObject.RequestParameter
    public String getEmail() { return email; }

    public void setEmail(String email) { this.email = email; }

    @RequestObject.RequestParameter
    public String getSender() { return sender; }

    public void setSender(String sender){ this.sender = sender; }

    @RequestObject.RequestParameter(name = "recipient")
    public List<String> getRecipients() { return recipients; }

    public void setRecipients(List<String> recipients) { this.recipients = recipients; }

    public String getRecipient(int i) { return recipients.get(i); }

    public void setRecipient(int i, String val)
    {
        // Pads with empty strings up to index i: starting from ["a"], setRecipient(3, "x") adds
        // three blanks and yields ["a", "", "", "x"]. A null or fixed-size list makes this throw.
        while (recipients.size() <= i)
            recipients.add("");
        recipients.set(i, val);
    }

    @RequestObject.RequestParameter
    public String getMessage() { return message; }

    public void setMessage(String message){ this.message = message; }

    @RequestObject.RequestParameter
    public String getLocale() { return locale == null ? "en" : locale; }

    public void setLocale(String locale) { this.locale = locale; }

    @RequestObject.RequestParameter
    public String getUrl(){ return this.url; }

    public void setUrl(String url){ this.url = url; }

    @Override
    @RequestObject.RequestParameter
    public String getAction()
    {
        return "resend-trade";
    }
}
