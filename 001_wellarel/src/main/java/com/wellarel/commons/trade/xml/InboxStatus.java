/*
 * Pairs an email address with a message count and maps them to the email and count attributes of
 * an inboxStatus element.
 */
package com.wellarel.commons.trade.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * InboxStatus
 * 
 */

@Root (name="inboxStatus")
public class InboxStatus {

    private int messageCount;
    private String email;
    
    //public so that we can serialize/deserialize this without a public default ctor
    public InboxStatus(@Attribute (name = "email") String email, 
                         @Attribute (name = "count") int count) {
        // The XML attribute is count while the field is messageCount, so the constructor and the
        // getter must both keep the name count.
        this.messageCount = count;
        this.email = email;
    }

    
    @Attribute(name = "email")
    public String getEmail() {
        return email;
    }

    @Attribute(name = "count")
    public int getMessageCount() {
        return messageCount;
    }
}
