/*
 * Holds a list of InboxStatus entries as inline elements of an inboxStatusCollection root, with
 * strict = false so unknown content is skipped on read.
 */
package com.wellarel.commons.trade.xml;

import java.util.LinkedList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * InboxStatusCollection
 * 
 */

@Root (name="inboxStatusCollection", strict = false)
public class InboxStatusCollection {
    private List<InboxStatus> inboxStatus;
    
    public InboxStatusCollection(@ElementList (name="inboxStatus", inline = true) List<InboxStatus> statusList) {
        // Copies into a new LinkedList, and a null argument throws NullPointerException;
        // getInboxStatus then hands out this copy itself.
        inboxStatus = new LinkedList<InboxStatus>(statusList);
    }

    
    @ElementList (name="inboxStatus", inline = true)
    public List<InboxStatus> getInboxStatus() {
        return inboxStatus;
    }
}
