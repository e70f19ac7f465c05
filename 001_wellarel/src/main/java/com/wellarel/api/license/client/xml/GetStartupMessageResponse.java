package com.wellarel.api.license.client.xml;

import com.wellarel.api.content.contentWrapper.xml.StandardResponse;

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
