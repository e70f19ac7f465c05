/*
 * Ties a content wrapper to an optional user id, an access grant, optional purchase info and an
 * optional flags string, for XML through Simple. Equality is by user id and the wrapped content's
 * id only, so two objects with different access grants or purchase info still compare equal.
 */
package com.wellarel.api.gooroo.xml;

import com.wellarel.api.content.ContentDefines;
import com.wellarel.api.content.contentWrapper.xml.ContentWrapper;

import java.io.Serializable;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class UserContentWrapper implements Serializable {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Required child element; equals reads its id, so it must be present on both sides of a
	 * comparison.
	 */
	@Element
	ContentWrapper contentWrapper;
	
	@Attribute(required=false)
	String userId;
	
	@Attribute
	ContentDefines.ContentAccessGrant accessType;
	
	@Element(required=false)
	ContentPurchaseInfo contentPurchaseInfo;
	
	/**
	 * Has no getter or setter; it is set only by the constructor or from XML.
	 */
	@Attribute(required=false)
	private String flags;
	
	public UserContentWrapper() { }

    public UserContentWrapper(
   		ContentWrapper contentWrapper, 
   		String userId, 
   		ContentDefines.ContentAccessGrant accessType, 
   		ContentPurchaseInfo contentPurchaseInfo,
   		String flags) {
    	
        this.contentWrapper = contentWrapper;
        this.userId = userId;
        this.accessType = accessType;
        this.contentPurchaseInfo = contentPurchaseInfo;
        this.flags = flags;
    }

    public ContentWrapper getContentWrapper() {
        return contentWrapper;
    }
    
    public void setContentWrapper(ContentWrapper contentWrapper) {
        this.contentWrapper = contentWrapper;
    }
    
    public String getUserId() {
        return userId;
    }
    
    public void setUserId(String userId) {
        this.userId = userId;
    }
    
    public ContentDefines.ContentAccessGrant getAccessType() {
        return accessType;
    }
    
    public void setAccessType(ContentDefines.ContentAccessGrant accessType) {
        this.accessType = accessType;
    }
    
    public ContentPurchaseInfo getContentPurchaseInfo() {
        return contentPurchaseInfo;
    }
    
    public void setContentPurchaseInfo(ContentPurchaseInfo contentPurchaseInfo) {
        this.contentPurchaseInfo = contentPurchaseInfo;
    }
    
    @Override
    public boolean equals(Object obj) {
	    
    	// Subclasses also pass the instanceof check, so a subclass instance can equal a plain one.
    	if (obj != null && obj instanceof UserContentWrapper) {
	    
    		// Example: the same content id with userId null on both sides is equal, while null on
    		// one side and a value on the other is not; getId() on the other wrapper must not
    		// return null.
    		UserContentWrapper other = (UserContentWrapper)obj;
	    
    		// userId is optional, so compare it null-safely
    		return Objects.equals(other.getUserId(), this.userId) &&
	    	   other.getContentWrapper().getId().equals(this.contentWrapper.getId());
    	}
    	
    	return false;
    }
}
