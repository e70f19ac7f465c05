/*
 * Holds a single message id for an admin request under the "get-sent-message-request" action,
 * exposed through getMessageId and getAction.
 */
package com.wellarel.api.license.admin.request;

/**
 * @see AbstractAdminRequest
 * <p>
 *
 */
public class GetSentMessageRequest extends AbstractAdminRequest {

    public static final String GET_SENT_MESSAGE_REQUEST = "get-sent-message-request";

    /**
     * Primitive int, so the public no-arg constructor leaves it at 0 until setMessageId is called.
     */
    private int messageId;

    /**
     * Default CTOR
     */
    public GetSentMessageRequest() {

    }

    /**
     * @param messageId
     */
    public GetSentMessageRequest(int messageId) {
        this.messageId = messageId;
    }

    @RequestParameter
    public int getMessageId() {
        return messageId;
    }

    /**
     * @param messageId
     */
    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    @Override
    @RequestParameter
    public String getAction() {
        return GET_SENT_MESSAGE_REQUEST;
    }

}
