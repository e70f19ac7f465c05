/*
 * Holds a message fetch result as a Simple XML root: either a list of ComposedMessage entries
 * written inline as RawMessage elements with an expanded attribute, or an error message with an
 * empty list; get and size read from that list.
 */
package com.wellarel.api.messaging;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class GetMessageResponse {

    @Element(required = false)
    private String errorMessage;

    @Attribute
    private boolean expanded;
    
    @ElementList(inline = true, entry = "RawMessage", type = ComposedMessage.class)
    private List<ComposedMessage> messages;
	
    
    /**
     * No-argument constructor lets Simple build the object before filling fields during
     * deserialization.
     */
    private GetMessageResponse() {    	
    }
    
	public GetMessageResponse(List<ComposedMessage> messages, boolean expanded) {
		this.messages = messages;
		this.expanded = expanded;
	}
	
    /**
     * Uses an empty list so size returns 0 instead of failing; expanded stays false.
     */
    public GetMessageResponse(String errorMessage) {
		this.errorMessage = errorMessage;
		this.messages = new ArrayList<ComposedMessage>();
	}

	public String getErrorMessage() {
		return errorMessage;
	}
	
	public boolean isExpanded() {
		return expanded;
	}

	public List<ComposedMessage> getMessages() {
		return messages;
	}
	public ComposedMessage get(int index) {
		return messages.get(index);
	}

	public int size() {
		return messages.size();
	}
}
