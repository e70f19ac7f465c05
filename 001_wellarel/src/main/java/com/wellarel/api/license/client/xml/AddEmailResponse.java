/*
 * Holds the result of adding an email: a required integer status attribute, plus optional session
 * id and source user id attributes. When either optional attribute is absent, its getter returns
 * null.
 */
package com.wellarel.api.license.client.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root
public class AddEmailResponse {
    @Attribute
    private int status;
    @Attribute(required = false)
    private String sessionId;
    @Attribute(required = false)
    private String sourceUserId;
    
    /**
     * The private no-argument constructor lets the XML deserializer create an empty instance and
     * then fill the annotated fields.
     */
    private AddEmailResponse() {
    }
    
    public AddEmailResponse(int status, String sessionId, String sourceUserId) {
        this.status = status;
        this.sessionId = sessionId;
        this.sourceUserId = sourceUserId;
    }
    
    public String getSessionId() {
        return sessionId;
    }
    
    public String getSourceUserId() {
        return sourceUserId;
    }
    
    public int getStatus() {
        return status;
    }
}
