package com.wellarel.commons.trade.xml;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * TradeInbox
 * 
 */

@Root(name="tradeInbox")
public class TradeInbox {
    @ElementList (name = "tradeInboxEntry", inline = true, required = false)
    public List<TradeInboxEntry> entryList;

    /**
     * get the list of inbox entries
     * @return list of inbox entries
     */
    public List<TradeInboxEntry> getInboxEntries() {
        return entryList;
    }
}
