/*
 * Asks for a welcome message of a given type to be sent to a user. The user id, message type and
 * fixed action are exposed through annotated getters.
 */
package com.wellarel.api.content.contentWrapper.request;

import com.wellarel.api.content.AbstractContentRequest;
import com.wellarel.api.webapi.RequestObject;

public class SendWelcomeMessageRequest extends AbstractContentRequest {

    public static final String SEND_WELCOME_MESSAGE_REQUEST = "send-welcome-message-request";

    private String userId;
    /**
     * A free-form string, so no check here limits it to a known set of types.
     */
    private String welcomeMessageType;

    public SendWelcomeMessageRequest() {

    }

    /**
     * Stores both values unchanged. The no-argument form leaves them null until the setters run.
     */
    public SendWelcomeMessageRequest(String userId, String welcomeMessageType) {
        this.userId = userId;
        this.welcomeMessageType = welcomeMessageType;

    }

    @RequestObject.RequestParameter
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @RequestObject.RequestParameter
    public String getWelcomeMessageType() {
        return welcomeMessageType;
    }

    public void setWelcomeMessageType(String welcomeMessageType) {
        this.welcomeMessageType = welcomeMessageType;
    }

    @Override
    @RequestObject.RequestParameter
    public String getAction() {
        return SEND_WELCOME_MESSAGE_REQUEST;
    }
}
