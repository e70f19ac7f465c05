/*
 * Sends a trade to one recipient and posts a public one through the in-memory client, then checks
 * inbox counts, inbox contents and fetching the file, including a fetch by the wrong user. It then
 * round-trips three XML bean types through the Simple XML Persister: an inbox built from the
 * fetched entry, a FastTrade through its own serialize and deserialize, and an inbox status
 * collection. Each round trip checks that sport, dates and text come back unchanged.
 */
package com.wellarel.commons.trade;

import static org.junit.jupiter.api.Assertions.*;

import com.wellarel.commons.dictionary.Sport;
import com.wellarel.commons.trade.xml.FastTrade;
import com.wellarel.commons.trade.xml.InboxStatus;
import com.wellarel.commons.trade.xml.InboxStatusCollection;
import com.wellarel.commons.trade.xml.TradeInbox;
import com.wellarel.commons.trade.xml.TradeInboxEntry;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.simpleframework.xml.core.Persister;

class MockFastTradeClientTest {

    /**
     * The record components are named getEmail and getTradeSecret, so the generated accessors have
     * the getter names the user interface asks for, and record equality lets the status map be
     * looked up with the same instances.
     */
    record User(String getEmail, String getTradeSecret) implements IFastTradeUser {
    }

    @Test
    void tradesTravelThroughInboxesAndTheXmlBeans() throws Exception {
        IFastTradeClient client = new MockFastTradeClient();
        User ann = new User("ann@club.example", "s1");
        User bob = new User("bob@club.example", "s2");
        byte[] playbook = {1, 2, 3};
        client.sendTrade("coach@club.example", "Coach", List.of(ann.getEmail()), "Plays", "For Friday", playbook);
        client.postTrade("coach@club.example", "Coach", "Public", "All", playbook);

        // The posted trade raises neither count: the first user has only the trade sent to them,
        // and the second user, who was not a recipient, has zero.
        Map<IFastTradeUser, Integer> status = client.getInboxStatus(List.of(ann, bob));
        assertEquals(1, status.get(ann));
        assertEquals(0, status.get(bob));
        // A user with no entries gets null from getInboxContents, not an empty list.
        assertNull(client.getInboxContents(bob));
        IFastTradeInboxEntry entry = client.getInboxContents(ann).get(0);
        assertEquals("Plays", entry.getSubject());
        assertEquals("Coach", entry.getAuthorName());
        assertEquals(3, entry.getFileSize());
        assertArrayEquals(playbook, client.getTrade(ann.getEmail(), entry.getRecipientId()));
        // The recipient id of another user's entry does not open the trade for this user; the
        // failure carries the not-found message.
        FastTradeException missing = assertThrows(FastTradeException.class, () -> client.getTrade(bob.getEmail(), entry.getRecipientId()));
        assertEquals("The trade was not found.", missing.getMessage());

        // the inbox as the server writes it
        TradeInbox inbox = new TradeInbox();
        // The sport goes into the XML bean as its ordinal, and the read-back check expects
        // BASKETBALL, so the entry the client produced must carry that sport.
        inbox.entryList = new ArrayList<>(List.of(new TradeInboxEntry(entry.getRecipientId(), entry.getAuthorName(), entry.getSubject(),
            entry.getMessage(), entry.getMessageDate(), entry.getSport().ordinal(), entry.getFileSize(), entry.getPreview())));
        StringWriter xml = new StringWriter();
        new Persister().write(inbox, xml);
        TradeInboxEntry read = new Persister().read(TradeInbox.class, xml.toString()).getInboxEntries().get(0);
        assertEquals(Sport.BASKETBALL, read.getSport());
        assertEquals(entry.getMessageDate(), read.getMessageDate());
        assertEquals("For Friday", read.getMessage());

        FastTrade trade = new FastTrade(7, new Date(5000L), "Coach", "coach@club.example", Sport.SOCCER, "Plays", "For Friday", "x1");
        FastTrade back = FastTrade.deserialize(trade.serialize());
        assertEquals(Sport.SOCCER, back.getSport());
        assertEquals(new Date(5000L), back.getTradeDate());
        assertEquals("x1", back.getSecretId());

        StringWriter statusXml = new StringWriter();
        new Persister().write(new InboxStatusCollection(List.of(new InboxStatus(ann.getEmail(), 1))), statusXml);
        InboxStatus readStatus = new Persister().read(InboxStatusCollection.class, statusXml.toString()).getInboxStatus().get(0);
        assertEquals(ann.getEmail(), readStatus.getEmail());
        assertEquals(1, readStatus.getMessageCount());
    }
}
