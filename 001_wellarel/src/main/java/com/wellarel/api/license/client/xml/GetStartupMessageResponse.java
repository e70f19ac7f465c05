package com.wellarel.api.license.client.xml;

import com.wellarel.api.content.contentWrapper.xml.StandardResponse;
import com.wellarel.api.service.Status;

import java.util.Date;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The message to show when the application starts, if there is one newer than the last shown.
 */
@Root
public class GetStartupMessageResponse extends StandardResponse {
    @Element(required = false)
    private String message;
    @Attribute(required = false)
    private Date messageDate;

    public GetStartupMessageResponse() {
    }

    public GetStartupMessageResponse(Status status, String errMessage, String message, Date messageDate) {
        super(status, errMessage);
        this.message = message;
        this.messageDate = messageDate;
    }

    /**
     * @return the message (html), null if there is none to show
     */
    public String getMessage() {
        return message;
    }

    public Date getMessageDate() {
        return messageDate;
    }
}
