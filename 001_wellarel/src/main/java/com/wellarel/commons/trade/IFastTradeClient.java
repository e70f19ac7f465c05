package com.wellarel.commons.trade;

import java.util.List;
import java.util.Map;

/**
 * IFastTradeClient
 * Sends, posts and fetches FastTrades and reads the users' inboxes.
 */
public interface IFastTradeClient {

    /**
     * Gets the trade file of the given recipient id from the inbox of the given email.
     * @return the byte array of trade data
     * @throws FastTradeException if the user is invalid or the trade is not found
     */
    byte[] getTrade(String email, long recipientId) throws FastTradeException;

    /**
     * Sends the trade data to the inboxes of the recipients.
     * @return the id of the transaction for tracking
     */
    long sendTrade(String email, String senderName, List<String> recipients, String subject,
                   String message, byte[] fdb) throws FastTradeException, InvalidAccountException;

    /**
     * Posts the trade data to the master list.
     * @return the id that identifies the transaction
     */
    long postTrade(String email, String senderName, String subject, String message, byte[] fdb)
        throws FastTradeException, InvalidAccountException;

    /**
     * @return the number of trades in the inbox of each user
     */
    Map<IFastTradeUser, Integer> getInboxStatus(List<IFastTradeUser> users) throws FastTradeException;

    /**
     * @return the trades in the inbox of the user, or null if the user has no inbox
     */
    List<IFastTradeInboxEntry> getInboxContents(IFastTradeUser user)
        throws FastTradeException, InvalidAccountException;
}
