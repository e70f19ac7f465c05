/*
 * Models one share of content from a sharer to a recipient, with subject, message, status, dates
 * and an inactive flag, serialized as XML by Simple. Most scalar fields are required attributes,
 * while the opened and read dates, the contact group and the shared content wrapper may be absent.
 * The constructor simply stores each argument, and the class itself does not move status forward
 * or keep it in step with the opened and read dates.
 */
package com.wellarel.api.gooroo.xml;

import java.io.Serializable;
import java.util.Date;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class GoorooContentShare implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Written to XML by constant name, and read back by that name, so renaming or removing a
	 * constant breaks reading XML that uses the old name.
	 */
	public enum Status {
		Sent,
		New,
		Read,
		Opened;
	};
	
	@Attribute
    int id;
	
	@Attribute
	String sharerId;
	
	@Attribute
	String sharerDisplayName;
	
	@Attribute
	String recipientId;
	
	/**
	 * A separate int from id; both are required attributes and are set independently.
	 */
	@Attribute
	int contentShareRecipientId;
	
	@Attribute
	Status status;
	
	@Attribute
	String recipientDisplayName;
	
    @Attribute
    String subject;
    
    @Attribute
    String message;
    
    /**
     * Dates are written as attribute text by Simple's date conversion; shareDate is required,
     * unlike openedDate and readDate, which stay null when absent.
     */
    @Attribute
    Date shareDate;

    @Attribute(required=false)
    Date openedDate;
    
    @Attribute(required=false)
    Date readDate;
    
    /**
     * Required primitive flag; the XML must carry it even when false.
     */
    @Attribute
    boolean inactive;
    
    /**
     * Optional child elements; when absent they stay null, so callers must null-check before use.
     */
    @Element(required=false)
    GoorooContactGroup contactGroup;
    
    @Element(required=false)
    UserContentWrapper userContentWrapper;
    
    public GoorooContentShare() {}
    
	public GoorooContentShare(
		int id,
		String sharerId,
		String sharerDisplayName,
		String recipientId,
		int contentShareRecipientId,
		Status status,
		String recipientDisplayName,
		String subject,
		String message,
		Date shareDate, 
		Date openedDate,
		Date readDate,
		boolean inactive,
        GoorooContactGroup contactGroup,
        UserContentWrapper userContentWrapper) {
		
		// Every field is assigned straight from its argument with no checks, so nulls given for
		// required attributes are stored as they are.
		this.id = id;
		this.sharerId = sharerId;
		this.sharerDisplayName = sharerDisplayName;
		this.recipientId = recipientId;
		this.contentShareRecipientId = contentShareRecipientId;
		this.status = status;
		this.recipientDisplayName = recipientDisplayName;
		this.subject = subject;
		this.message = message;
		this.shareDate = shareDate;
		this.openedDate = openedDate;
		this.readDate = readDate;
		this.inactive = inactive;
		this.contactGroup = contactGroup;
		this.userContentWrapper = userContentWrapper;
        
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getSharerId() {
		return sharerId;
	}
	public void setSharerId(String sharerId) {
		this.sharerId = sharerId;
	}
	public String getSharerDisplayName() {
		return sharerDisplayName;
	}
	public void setSharerDisplayName(String sharerDisplayName) {
		this.sharerDisplayName = sharerDisplayName;
	}
	public String getRecipientId() {
		return recipientId;
	}
	public void setRecipientId(String recipientId) {
		this.recipientId = recipientId;
	}
	public int getContentShareRecipientId() {
		return contentShareRecipientId;
	}
	public void setContentShareRecipientId(int contentShareRecipientId) {
		this.contentShareRecipientId = contentShareRecipientId;
	}
	public Status getStatus() {
		return status;
	}
	public void setStatus(Status status) {
		this.status = status;
	}
	public String getRecipientDisplayName() {
		return recipientDisplayName;
	}
	public void setRecipientDisplayName(String recipientDisplayName) {
		this.recipientDisplayName = recipientDisplayName;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public GoorooContactGroup getContactGroup() {
		return contactGroup;
	}
	public void setContactGroup(GoorooContactGroup contactGroup) {
		this.contactGroup = contactGroup;
	}
	public UserContentWrapper getUserContentWrapper() {
		return userContentWrapper;
	}
	public void setUserContentWrapper(UserContentWrapper userContentWrapper) {
		this.userContentWrapper = userContentWrapper;
	}
	public Date getShareDate() {
		return shareDate;
	}
	public void setShareDate(Date shareDate) {
		this.shareDate = shareDate;
	}
	public Date getOpenedDate() {
		return openedDate;
	}
	public void setOpenedDate(Date openedDate) {
		this.openedDate = openedDate;
	}
	public Date getReadDate() {
		return readDate;
	}
	public void setReadDate(Date readDate) {
		this.readDate = readDate;
	}
	public boolean isInactive() {
		return inactive;
	}
	public void setInactive(boolean inactive) {
		this.inactive = inactive;
	}

}
