/*
 * Holds one composed message: recipient id and locale as attributes, and body, plaintext, subject,
 * status and template name as elements, where only body is required. The copy constructor
 * duplicates the content fields but leaves status and templateName unset. Setters exist for body,
 * plaintext, subject, status and template name, while recipient id and locale are fixed at
 * construction.
 */
package com.wellarel.api.messaging;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class ComposedMessage {
	@Attribute(required=false)
    private String recipientId;

	@Attribute(required=false)
    private String locale;
	
	/**
	 * The only required mapping; reading XML without a body element fails.
	 */
	@Element
    private String body;
	
	@Element(required=false)
    private String plaintext;
	
	@Element(required=false)
    private String subject;

	@Element(required=false)
    private String status;

	@Element(required=false)
    private String templateName;
	
    /**
     * Leaves every field null for the deserializer or a subclass to fill.
     */
    protected ComposedMessage() {
    	
    }
    
	public ComposedMessage(String recipientId, String body, String plaintext, String subject, String locale) {
		this.recipientId = recipientId;
		this.body = body;
		this.plaintext = plaintext;
		this.subject = subject;
		this.locale = locale;
	}
	
	/**
	 * Copies the five values the other constructor takes, so status and templateName stay null. A
	 * null source throws NullPointerException.
	 */
	public ComposedMessage(ComposedMessage source) {
		this.recipientId = source.recipientId;
		this.body = source.body;
		this.plaintext = source.plaintext;
		this.subject = source.subject;
		this.locale = source.locale;
	}
	
	public String getBody() {
		return body;
	}

	public String getPlaintext() {
		return plaintext;
	}

	public String getRecipientId() {
		return recipientId;
	}

	public String getLocale() {
		return locale;
	}

	public String getSubject() {
		return subject;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setPlaintext(String plaintext) {
		this.plaintext = plaintext;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

}
