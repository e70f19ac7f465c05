package com.wellarel.commons.trade;

import com.wellarel.commons.dictionary.Sport;

import java.util.Date;

/**
 * IFastTradeInboxEntry
 * A trade waiting in a user's inbox.
 */
public interface IFastTradeInboxEntry {

    /** @return the id of the trade for this recipient */
    long getRecipientId();

    /** @return the subject of the trade */
    String getSubject();

    /** @return the message sent with the trade */
    String getMessage();

    /** @return the date the trade was sent */
    Date getMessageDate();

    /** @return the name of the person who sent the trade */
    String getAuthorName();

    /** @return the sport of the trade */
    Sport getSport();

    /** @return the size of the trade data in bytes */
    long getFileSize();

    /** @return a preview of the trade */
    String getPreview();
}
