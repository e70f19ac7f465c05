package com.wellarel.api.messaging;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class ComposedMessage {

    @Element
    private String body;

    @Element(required = false)
    private String plaintext;

    @Attribute(required = false)
    private String recipientId;

    @Attribute(required = false)
    private String locale;

    @Element(required = false)
    private String subject;

    @Element(required = false)
    private String status;

    @Element(required = false)
    private String templateName;

    protected ComposedMessage() {
        super();
    }

    public ComposedMessage(String recipientId, String body, String plaintext, String subject, String locale) {
        this.recipientId = recipientId;
        this.body = body;
        this.plaintext = plaintext;
        this.subject = subject;
        this.locale = locale;
    }

    public ComposedMessage(ComposedMessage cm) {
        this.recipientId = cm.recipientId;
        this.body = cm.body;
        this.plaintext = cm.plaintext;
        this.subject = cm.subject;
        this.locale = cm.locale;
    }

    /**
     * @return the body
     */
    public String getBody() {
        return body;
    }

    /**
     * @return the plaintext
     */
    public String getPlaintext() {
        return plaintext;
    }

    /**
     * @return the recipientId
     */
    public String getRecipientId() {
        return recipientId;
    }

    /**
     * @return the locale
     */
    public String getLocale() {
        return locale;
    }

    /**
     * @return the subject
     */
    public String getSubject() {
        return subject;
    }

    /**
     * @param body
     *            the body to set
     */
    public void setBody(String body) {
        this.body = body;
    }

    /**
     * @param plaintext
     *            the plaintext to set
     */
    public void setPlaintext(String plaintext) {
        this.plaintext = plaintext;
    }

    /**
     * @param subject
     *            the subject to set
     */
    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * @return the status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @param status
     *            the status to set
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * @return the templateName
     */
    public String getTemplateName() {
        return templateName;
    }

    /**
     * @param templateName
     *            the templateName to set
     */
    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }
}
