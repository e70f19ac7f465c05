/*
 * Reports the result of a send, built either from an error message alone or from a recipient count
 * and a list of MessageInfo entries. Each entry pairs a recipient with a message id. messagesSent
 * is derived from the list size rather than passed in, and entries are written inline as
 * MessageInfo elements.
 */
package com.wellarel.api.messaging;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class SendMessageStats {

	@Element(required=false)
    private String errorMessage;

	@Attribute(required=false)
	private int recipientCount;
	
	@Attribute(required=false)
	private int messagesSent;

	/**
	 * Inline means each MessageInfo element sits directly under the root, with no wrapping list
	 * element.
	 */
	@ElementList(inline = true, entry = "MessageInfo", required = false, type = MessageInfo.class)
	private List<MessageInfo> messageInfo;

	/**
	 * Leaves both counts at 0 and messageInfo null.
	 */
	public SendMessageStats(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * With recipientCount 3 and two MessageInfo entries, messagesSent becomes 2; a null list
	 * throws NullPointerException.
	 */
	public SendMessageStats(int recipientCount, List<MessageInfo> messageInfo) {
		this.recipientCount = recipientCount;
		this.messagesSent = messageInfo.size();
		this.messageInfo = messageInfo;
	}

	private SendMessageStats() {
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public int getMessagesSent() {
		return messagesSent;
	}
	
	public int getRecipientCount() {
		return recipientCount;
	}

	public List<MessageInfo> getMessageInfo() {
		return messageInfo;
	}

    /**
     * Static nested, so it can be created and deserialized without an enclosing SendMessageStats;
     * both of its attributes are required.
     */
    public static class MessageInfo {
    	
		@Attribute
		private String recipient;

		@Attribute
		private String msgId;

		private MessageInfo() {		}

		public MessageInfo(String recipient, String msgId) {
			this.recipient = recipient;
			this.msgId = msgId;
		}

		public String getMsgId() {
			return msgId;
		}

		public String getRecipient() {
			return recipient;
		}
		
    }

}
