package com.wellarel.commons.trade;

import com.wellarel.commons.dictionary.Sport;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.ResourceBundle;

/**
 * MockFastTradeClient
 * A mock FastTrade client that keeps all inboxes in memory.
 */
public class MockFastTradeClient implements IFastTradeClient {
    
    private static ResourceBundle resourceBundle =  
        ResourceBundle.getBundle("com.wellarel.commons.trade.Trade");
    private IncrementingID idGenerator = new IncrementingID();
    private Random rndGenerator = new Random(System.currentTimeMillis());
    private HashMap<String, RegisteredUser> registeredUsers = 
        new HashMap<String, RegisteredUser>();

    private HashMap<String, HashMap<Long, FastTradeInboxEntry>> inbox 
        = new HashMap<String, HashMap<Long, FastTradeInboxEntry>>();
    
    /** 
     * Gets the trade file for the recipientId specified by the email specified
     * @param email, the email
     * @param recipientId, the id of the trade to get
     * @return the byte array of trade data. 
     * @throws FastTradeException if the user is invalid or the trade is not found
     */
    @Override
    public byte[] getTrade(String email, long recipientId)
        throws FastTradeException {

        byte[] retVal = null;
            
        if (!validateTradeUser(email, "secret")) {
            throw new FastTradeException(resourceBundle.getString("invalid.user"));
        }
        
        HashMap<Long, FastTradeInboxEntry> userInbox = inbox.get(email);
        if (userInbox != null) {
            FastTradeInboxEntry entry = userInbox.get(new Long(recipientId));
            if (entry != null) {
                retVal = entry.getTrade();
            }
        }
        
        if (retVal == null) {
            throw new FastTradeException(resourceBundle.getString("trade.not.found"));
        }
            
        return retVal;
    }

    /** 
     * Send the designated trade to a recipient.
     * @param email, the email
     * @param senderName, the name of the person sending the trade
     * @param recipients, a list of valid user's emails
     * @param subject, the subject of the trade
     * @param message, the message of the trade
     * @param fdb, the byte array of trade data to send
     * @return the id of the transaction for tracking
     * @throws FastTradeException, InvalidAccountException
     */
    @Override
    public long sendTrade(String email,
            String senderName,
            List<String> recipients, String subject,
            String message, byte[] fdb)
        throws FastTradeException, InvalidAccountException {
        
        if (!validateTradeUser(email, "secret")) {
            throw new FastTradeException(resourceBundle.getString("invalid.user"));
        }
        
        for (String recipient : recipients) {
            HashMap<Long, FastTradeInboxEntry> userInbox = inbox.get(recipient);
            if (userInbox == null) {
                userInbox = new HashMap<Long, FastTradeInboxEntry>();
                inbox.put(recipient, userInbox);
            }

            FastTradeInboxEntry newEntry = new FastTradeInboxEntry(idGenerator.getNext(),
                          subject, message,
                          new Date(System.currentTimeMillis()), senderName, Sport.BASKETBALL,
                        fdb.length, "", fdb);
            
            userInbox.put(new Long(newEntry.getRecipientId()), newEntry);
        }
        return idGenerator.getNext();
    }
    
    /**
     * Post a fast trade to the master list.
     * @param email, the email
     * @param senderName, the person sending the trade
     * @param subject, the subject of the trade
     * @param Message, the message of the trade
     * @param fdb, the data object
     * @throws FastTradeException if the user is invalid
     * @throws InvalidAccountException
     * @return id, the unique id that identifies the transaction internally
     */
    @Override
    public long  postTrade(String email,
            String senderName,
            String subject, 
            String Message,
            byte[] fdb)
        throws FastTradeException, InvalidAccountException {

        if (!validateTradeUser(email, "secret")) {
            throw new FastTradeException(resourceBundle.getString("invalid.user"));
        }
        
        // This mock does not store posted trades anywhere.
        
        return idGenerator.getNext();
    }

    /** 
     * Get the inbox status of a list of users
     * @param users, a list of users to check the inbox status of
     * @throws FastTradeException, but basically this mock implementation will 
     * never throw an exception
     * @return a map <user, inbox size>
     */
    @Override
    public Map<IFastTradeUser, Integer> getInboxStatus(List<IFastTradeUser> users)
        throws FastTradeException {
        
        HashMap<IFastTradeUser, Integer> myInboxStats = new HashMap<IFastTradeUser, Integer>();
        
        // go through the list of users, and store the inbox size
        for (IFastTradeUser user : users) {
            HashMap<Long, FastTradeInboxEntry> inboxContents = inbox.get(user.getEmail());
            if (inboxContents != null) {
                myInboxStats.put(user, new Integer(inboxContents.size()));
            } else {
                myInboxStats.put(user, new Integer(0));
            }
        }
        
        return myInboxStats;
    }

    /**
     * gets the inbox contents
     * @param user, the registered user to get the inbox contents for
     * @return the inbox entries, or null if the user has no inbox
     * @throws FastTradeException
     * @throws InvalidAccountException
     */
    @Override
    public List<IFastTradeInboxEntry> getInboxContents(IFastTradeUser user)
        throws FastTradeException, InvalidAccountException {
        
        if (!validateTradeUser(user.getEmail(), user.getTradeSecret())) {
            throw new InvalidAccountException(user.getEmail());
        }
        
        LinkedList<IFastTradeInboxEntry> retVal = null;
        
        HashMap<Long, FastTradeInboxEntry> inboxContents = inbox.get(user.getEmail());
        if (inboxContents != null) {
            retVal = new LinkedList<IFastTradeInboxEntry>(inboxContents.values());
        }
        
        return retVal;
    }

    private class IncrementingID {
        private long id = 1000;
        
        public synchronized long getNext() {
            return id++;
        }
    }
    
    private class RegisteredUser {
        private String activationSecret;
        private String tradeSecret;

        RegisteredUser(String activation, String secret) {
            activationSecret = activation;
            tradeSecret = secret;
        }
        
        public String getTradeSecret() { return tradeSecret; }
        public String getActivationSecret() { return activationSecret; }
    }

    private class FastTradeInboxEntry implements IFastTradeInboxEntry {
        private long recipientId; 
        private String subject;
        private String messageText;
        private Date   messageDate;
        private String author;
        private Sport sport;
        private long   fileSize;
        private String preview;
        private byte[] trade;
        
        private FastTradeInboxEntry(long recipientId, String subject, String message, Date messageDate, String author,
              Sport sport, long fileSize, String preview, byte[] trade) {
            this.recipientId = recipientId;
            this.subject = subject;
            this.messageText = message;
            this.messageDate = messageDate;
            this.author = author;
            this.sport = sport;
            this.fileSize = fileSize;
            this.preview = preview;
            this.trade = trade;
        }
        
        @Override
        public long getRecipientId() { return recipientId; }
        @Override
        public String getSubject() { return subject; }
        @Override
        public String getMessage() { return messageText; }
        @Override
        public Date getMessageDate() { return messageDate; }
        @Override
        public String getAuthorName() { return author; }
        @Override
        public Sport getSport() { return sport; }
        @Override
        public long getFileSize() { return fileSize; }
        @Override
        public String getPreview() { return preview; }
        
        public byte[] getTrade() { return trade; }
    }
    
    private boolean validateTradeUser(String email, String tradeSecret)
        throws FastTradeException {
    
        // This mock always validates.
        return true;
    }
}
