/*
 * Carries one fast trade inbox entry behind IFastTradeInboxEntry and maps each value to an
 * attribute of a tradeInboxEntry XML element. The sport is kept as an int index and turned into a
 * Sport constant only when getSport is called. Only the message attribute may be missing, and
 * strict = false lets reading skip unknown content.
 */
package com.wellarel.commons.trade.xml;

import com.wellarel.commons.dictionary.Sport;
import com.wellarel.commons.trade.IFastTradeInboxEntry;

import java.util.Date;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * TradeInboxEntry
 * 
 */
@Root(name = "tradeInboxEntry", strict = false)
public class TradeInboxEntry implements IFastTradeInboxEntry {
    /**
     * These defaults are always overwritten, since the only constructor sets every field.
     */
    long recipientId = 0;
    String author = null;
    String subject = null;
    String message = null;
    Date messageDate = null;
    int sport = 0;
    long fileSize = 0;
    String preview = null;
    
    /**
     * Create a TradeInboxEntry
     * @param recipientId 
     * @param author
     * @param subject
     * @param message
     * @param messageDate
     * @param sport
     * @param fileSize
     * @param preview
     */
    public TradeInboxEntry(@Attribute(name = "recipient") long recipientId, 
                           @Attribute(name = "author") String author,
                           @Attribute(name = "subject") String subject, 
                           @Attribute(name = "message", required = false) String message, 
                           @Attribute(name = "messageDate") Date messageDate, 
                           @Attribute(name = "sport") int sport,
                           @Attribute(name = "fileSize") long fileSize, 
                           @Attribute(name = "preview") String preview) { 
    
        // Parameters are matched to XML attributes by name, so recipient fills recipientId and a
        // missing message attribute leaves message null.
        this.recipientId = recipientId;
        this.author = author;
        this.subject = subject;
        this.message = message;
        this.messageDate = messageDate;
        this.sport = sport;
        this.fileSize = fileSize;
        this.preview = preview;
    }
    
    @Override
    @Attribute(name = "recipient")
    public long getRecipientId() {
        return recipientId;
    }

    @Override
    @Attribute(name = "author")
    public String getAuthorName() {
        return author;
    }

    @Override
    @Attribute(name = "subject")
    public String getSubject() {
        return subject;
    }

    @Override
    @Attribute(name = "message", required = false)
    public String getMessage() {
        return message;
    }

    @Override
    @Attribute(name = "messageDate")
    public Date getMessageDate() {
        return messageDate;
    }

    /**
     * This int getter, not getSport, carries the sport attribute, so the XML holds the index
     * rather than a constant's name.
     */
    @Attribute(name = "sport")
    public int getIntSport() {
        return sport;
    }
    
    @Override
    public Sport getSport() {
        // Picks the Sport constant by position: a sport of 0 gives the first declared constant, a
        // value outside 0 to values().length - 1 throws ArrayIndexOutOfBoundsException, and
        // reordering the constants changes what stored numbers mean.
        return Sport.values()[sport];
    }

    @Override
    @Attribute(name = "fileSize")
    public long getFileSize() {
        return fileSize;
    }

    @Override
    @Attribute(name = "preview")
    public String getPreview() {
        return preview;
    }

}
