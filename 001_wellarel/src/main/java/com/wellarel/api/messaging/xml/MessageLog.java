/*
 * Record of one sent message, mapped to a MessageLog XML element by Simple XML and to JSON by
 * Jackson, and usable with Java serialization. The constructors chain: the ten-value constructor
 * sets the core fields, the category variant adds category, and the variants with a leading
 * messageLogId set that id last. Identity rests on externalId alone, which both equals and
 * hashCode use.
 */
package com.wellarel.api.messaging.xml;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.Date;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Unknown XML content is ignored on read, and null fields are left out when written as JSON.
 */
@Root(strict = false, name = "MessageLog")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MessageLog implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Optional attribute, null unless a constructor taking messageLogId is used.
     */
    @Attribute(required = false)
    private Integer messageLogId;

    /**
     * Required attribute and the only field used for equality and hashing.
     */
    @Attribute
    private String externalId;

    @Element(required = false)
    private String recipientId;

    @Element(required = false)
    private Integer contactId;

    @Element(required = false)
    private String medium;

    @Element(required = false)
    private String subject;

    @Element(required = false)
    private String message;

    @Element(required = false)
    private String messagePlainText;

    @Element(required = false)
    private Date sent;

    @Element(required = false)
    private String status;

    @Element(required = false)
    private String templateName;

    @Element(required = false)
    private String category;

    /**
     * Not public; every field stays null, including externalId.
     */
    protected MessageLog() {
        super();
    }

    /**
     * Sets only externalId and leaves every other field null.
     */
    private MessageLog(String externalId) {
        this.externalId = externalId;
    }

    public MessageLog(String externalId, String recipientId, Integer contactId, String medium, String subject,
            String message, String messagePlainText, Date sent, String status, String templateName) {
        this.externalId = externalId;
        this.recipientId = recipientId;
        this.contactId = contactId;
        this.medium = medium;
        this.subject = subject;
        this.message = message;
        this.messagePlainText = messagePlainText;
        this.sent = sent;
        this.status = status;
        this.templateName = templateName;
    }

    /**
     * Delegates to the ten-value constructor, then sets category.
     */
    public MessageLog(String externalId, String recipientId, Integer contactId, String medium, String subject,
            String message, String messagePlainText, Date sent, String status, String templateName, String category) {
        this(externalId, recipientId, contactId, medium, subject, message, messagePlainText, sent, status,
                templateName);

        this.category = category;
    }

    /**
     * With messageLogId 7, this runs the ten-value constructor, then sets category, then sets
     * messageLogId to 7.
     */
    public MessageLog(Integer messageLogId, String externalId, String recipientId, Integer contactId, String medium,
            String subject, String message, String messagePlainText, Date sent, String status, String templateName,
            String category) {
        this(externalId, recipientId, contactId, medium, subject, message, messagePlainText, sent, status,
                templateName, category);
        this.messageLogId = messageLogId;
    }

    /**
     * Same chain as the previous constructor without category, which stays null.
     */
    public MessageLog(Integer messageLogId, String externalId, String recipientId, Integer contactId, String medium,
            String subject, String message, String messagePlainText, Date sent, String status, String templateName) {
        this(externalId, recipientId, contactId, medium, subject, message, messagePlainText, sent, status,
                templateName);
        this.messageLogId = messageLogId;
    }

    public Integer getMessageLogId() {
        return messageLogId;
    }

    public String getExternalId() {
        return externalId;
    }

    public String getRecipientId() {
        return recipientId;
    }

    public Integer getContactId() {
        return contactId;
    }

    public String getMedium() {
        return medium;
    }

    public String getSubject() {
        return subject;
    }

    public String getMessage() {
        return message;
    }

    public String getMessagePlainText() {
        return messagePlainText;
    }

    public Date getSent() {
        return sent;
    }

    public String getStatus() {
        return status;
    }

    public String getTemplateName() {
        return templateName;
    }

    public String getCategory() {
        return category;
    }

    /**
     * Returns only the status, so a logged MessageLog shows its status text, or null when status
     * is unset.
     */
    @Override
    public String toString() {
        return status;
    }

    /**
     * Matches equals by hashing externalId alone; externalId must be non-null or this throws
     * NullPointerException.
     */
    @Override
    public int hashCode() {
        return this.externalId.hashCode();
    }

    /**
     * Two logs with the same externalId are equal even when their status, subject or messageLogId
     * differ, and since the check uses instanceof, a subclass instance can equal a base instance.
     */
    @Override
    public boolean equals(Object obj) {

        if (obj == null) {
            return false;
        }

        if (!(obj instanceof MessageLog)) {
            return false;
        }

        // Dereferences this.externalId, so a log without one throws here instead of returning
        // false.
        return this.externalId.equals(((MessageLog) obj).getExternalId());
    }
}
