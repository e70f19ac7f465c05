/*
 * Carries the fields for creating premium content: the FastTrade id and trader email, the provider
 * id, the content type, a name and a summary. Each value, plus the fixed action, is exposed
 * through an annotated getter. Setters allow an instance built with the no-argument constructor to
 * be filled field by field.
 */
package com.wellarel.api.content.contentWrapper.request;

import com.wellarel.api.content.AbstractContentRequest;
import com.wellarel.api.webapi.RequestObject;

public class CreatePremiumContentRequest extends AbstractContentRequest{
    public static final String CREATE_PREMIUM_CONTENT = "create-premium-content";
    /**
     * A primitive int, so an instance built with the no-argument constructor reports 0 rather than
     * null until the setter is called.
     */
    private int fastTradeId;
    private String fastTraderEmail;
    private String providerId;
    /**
     * A free-form string rather than a ContentDefines enum, so no check here keeps it to a known
     * content type.
     */
    private String contentType;
    private String name;
    private String summary;

    public CreatePremiumContentRequest() {
    }

    /**
     * Arguments are assigned in the same order as the fields are declared. Nothing is validated,
     * so null strings are stored and later returned as they are.
     */
    public CreatePremiumContentRequest(int fastTradeId, String fastTraderEmail, String providerId, String contentType, String name, String summary) {
        this.fastTradeId = fastTradeId;
        this.fastTraderEmail = fastTraderEmail;
        this.providerId = providerId;
        this.contentType = contentType;
        this.name = name;
        this.summary = summary;
    }

    @RequestObject.RequestParameter
    public int getFastTradeId() {
        return fastTradeId;
    }

    public void setFastTradeId(int fastTradeId) {
        this.fastTradeId = fastTradeId;
    }

    @RequestObject.RequestParameter
    public String getFastTraderEmail() {
        return fastTraderEmail;
    }

    public void setFastTraderEmail(String fastTraderEmail) {
        this.fastTraderEmail = fastTraderEmail;
    }

    @RequestObject.RequestParameter
    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    @RequestObject.RequestParameter
    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    @RequestObject.RequestParameter
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @RequestObject.RequestParameter
    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    @Override
    @RequestObject.RequestParameter
    public String getAction() {
        return CREATE_PREMIUM_CONTENT;
    }
}
