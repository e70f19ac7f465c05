/*
 * Holds one fast trade message and converts it to and from XML with the Simple XML library. Each
 * value is written as an attribute of a fastTrade element through the annotated getters, and read
 * back by passing the matching attributes to the annotated constructor, so both sides must use the
 * same attribute names. Neither conversion throws: serialize and deserialize return null on
 * failure.
 */
package com.wellarel.commons.trade.xml;

import com.wellarel.commons.dictionary.Sport;

import java.io.StringWriter;
import java.util.Date;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * FastTrade
 * 
 */
@Root(name="fastTrade")
public class FastTrade {
    private int id;
    private String fastTradeName;
    private Date tradeDate;
    private String authorName;
    private String authorEmail;
    private Sport sport;
    private String subject;
    private String messageText;
    private String secretId;

    /**
     * Simple's Persister builds instances through this constructor, matching each parameter to the
     * XML attribute of the same name, so renaming one here without its getter breaks reading.
     */
    public FastTrade(@Attribute(name="id") int id,
                     @Attribute(name="tradeDate") Date tradeDate,
                     @Attribute(name="authorName") String authorName,
                     @Attribute(name="authorEmail") String authorEmail,
                     @Attribute(name="sport") Sport sport,
                     @Attribute(name="subject") String subject,
                     @Attribute(name="messageText") String messageText,
                     @Attribute(name="secretId") String secretId) {
        this.id = id;
        this.tradeDate = tradeDate;
        this.authorName = authorName;
        this.authorEmail = authorEmail;
        this.sport = sport;
        this.subject = subject;
        this.messageText = messageText;
        this.secretId = secretId;
    }

    @Attribute(name = "id")
    public int getId() {
        return id;
    }

    @Attribute(name = "tradeDate")
    public Date getTradeDate() {
        return tradeDate;
    }

    @Attribute(name = "authorName")
    public String getAuthorName() {
        return authorName;
    }

    @Attribute(name = "authorEmail")
    public String getAuthorEmail() {
        return authorEmail;
    }

    @Attribute(name = "sport")
    public Sport getSport() {
        return sport;
    }

    @Attribute(name = "subject")
    public String getSubject() {
        return subject;
    }

    @Attribute(name = "messageText")
    public String getMessageText() {
        return messageText;
    }

    @Attribute(name = "secretId")
    public String getSecretId() {
        return secretId;
    }

    /**
     * Creates a fresh Persister on each call and writes into a StringWriter; output stays null
     * unless the write completes, so any exception yields null rather than partial XML.
     */
    public String serialize() {
        String output = null;
        StringWriter outputWriter = new StringWriter();

        Serializer serializer = new Persister();

        try {
            serializer.write(this, outputWriter);
            output = outputWriter.toString();
        } catch (Exception e) {
        }
        return output;
    }

    /**
     * Returns null when the XML is malformed or lacks an attribute the constructor needs, since
     * every exception from read is caught.
     */
    public static FastTrade deserialize(String xml) {
        FastTrade fastTrade = null;
        Serializer serializer = new Persister();

        try {
            fastTrade = serializer.read(FastTrade.class, xml);
        } catch (Exception e) {
        }
        return fastTrade;
    }

}
