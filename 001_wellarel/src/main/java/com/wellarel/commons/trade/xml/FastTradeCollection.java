/*
 * Wraps a list of FastTrade objects so the whole list can be written to and read from one
 * fastTradeCollection XML document, with the entries inline and strict = false letting reading
 * skip unknown content.
 */
package com.wellarel.commons.trade.xml;

import java.io.StringWriter;
import java.util.LinkedList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * FastTradeCollection
 * 
 */
@Root(name = "fastTradeCollection", strict = false)
public class FastTradeCollection {
    private List<FastTrade> fastTradeCollection;

    public FastTradeCollection(@ElementList(name = "inboxStatus", inline =
            true) List<FastTrade> fastTradesList) {
        // Copies the given list into a new LinkedList, so later changes to the caller's list don't
        // reach this one; a null list throws NullPointerException.
        fastTradeCollection = new LinkedList<FastTrade>(fastTradesList);
    }

    @ElementList(name = "inboxStatus", inline = true)
    public List<FastTrade> getInboxStatus() {
        // Returns the internal list itself, so changes made through it alter what serialize
        // writes.
        return fastTradeCollection;
    }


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
     * Like FastTrade, returns null instead of throwing when the XML can't be read.
     */
    public static FastTradeCollection deserialize(String xml) {

        FastTradeCollection collection = null;

        Serializer serializer = new Persister();

        try {
            collection =
                    serializer.read(FastTradeCollection.class, xml);
        } catch (Exception e) {
        }
        return collection;
    }
    
}
