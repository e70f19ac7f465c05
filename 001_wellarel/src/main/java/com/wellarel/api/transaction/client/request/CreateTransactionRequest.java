/*
 * Holds the fields shared by transaction-creation requests and exposes them as request parameters
 * through annotated getters. The transaction type and the publisher royalty type are stored as
 * enums but published as their ordinal ints. Int setters map an ordinal back through values(), and
 * separate enum-typed accessors work with the enum directly. The transaction source is exposed as
 * the enum object itself, not as an ordinal.
 */
package com.wellarel.api.transaction.client.request;

import com.wellarel.api.identity.request.AbstractUserRequest;
import com.wellarel.api.transaction.client.PublisherRoyaltyType;
import com.wellarel.api.transaction.client.TransactionSource;
import com.wellarel.api.transaction.client.TransactionType;
import com.wellarel.api.webapi.RequestObject;

public abstract class CreateTransactionRequest extends AbstractUserRequest {
    private String user_id;
    private long transaction_date;
    /**
     * Must be set before getTransaction_type is called, because that getter calls ordinal() on it.
     */
    private TransactionType transaction_type;
    private PublisherRoyaltyType publisher_royalty_type;
    private String publisher_id;
    private float payment_royalty;
    private float publisher_royalty;
    private float price;
    private String description;
    private TransactionSource transaction_source;

    @RequestObject.RequestParameter
    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @RequestObject.RequestParameter
    public long getTransaction_date() {
        return transaction_date;
    }

    public void setTransaction_date(long transaction_date) {
        this.transaction_date = transaction_date;
    }

    /**
     * Publishes the enum's ordinal, so the number follows the declaration order of the
     * TransactionType constants; the first constant gives 0.
     */
    @RequestObject.RequestParameter
    public int getTransaction_type() {
        return transaction_type.ordinal();
    }

    /**
     * Decodes by indexing values(). Any int outside 0 to count minus one throws
     * ArrayIndexOutOfBoundsException, so with three constants, passing 3 fails.
     */
    public void setTransaction_type(int transaction_type) {
        this.transaction_type = TransactionType.values()[transaction_type];
    }

    /**
     * Gives the enum view of the same field that getTransaction_type encodes as an int.
     */
    public TransactionType getTranactionTypeEnum() {
        return transaction_type;
    }

    public void setTransactionTypeEnum(TransactionType transaction_type) {
        this.transaction_type = transaction_type;
    }

    /**
     * Uses the same ordinal encoding as the transaction type, so the field must be set before this
     * getter is called.
     */
    @RequestObject.RequestParameter
    public int getPublisher_royalty_type() {
        return publisher_royalty_type.ordinal();
    }

    /**
     * Indexes PublisherRoyaltyType.values(), so an out-of-range or negative int throws in the same
     * way.
     */
    public void setPublisher_royalty_type(int publisher_royalty_type) {
        this.publisher_royalty_type = PublisherRoyaltyType.values()[publisher_royalty_type];
    }

    public PublisherRoyaltyType getPublisherRoyaltyTypeEnum() {
        return publisher_royalty_type;
    }

    public void setPublisherRoyaltyTypeEnum(PublisherRoyaltyType type) {
        this.publisher_royalty_type = type;
    }

    @RequestObject.RequestParameter
    public String getPublisher_id() {
        return publisher_id;
    }

    public void setPublisher_id(String publisher_id) {
        this.publisher_id = publisher_id;
    }

    @RequestObject.RequestParameter
    public float getPayment_royalty() {
        return payment_royalty;
    }

    public void setPayment_royalty(float payment_royalty) {
        this.payment_royalty = payment_royalty;
    }

    @RequestObject.RequestParameter
    public float getPublisher_royalty() {
        return publisher_royalty;
    }

    public void setPublisher_royalty(float publisher_royalty) {
        this.publisher_royalty = publisher_royalty;
    }

    @RequestObject.RequestParameter
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @RequestObject.RequestParameter
    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    /**
     * Unlike the two enums above, this one is returned as the enum object rather than as its
     * ordinal.
     */
    @RequestObject.RequestParameter
    public TransactionSource getTransaction_source() {
        return transaction_source;
    }

    public void setTransaction_source(TransactionSource transaction_source) {
        this.transaction_source = transaction_source;
    }

}
