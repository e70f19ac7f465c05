/*
 * Read-only view of one transaction record: the user, the time, the source and kind, how it was
 * paid, the royalties for the payment method and the publisher, the price and a description.
 */
package com.wellarel.api.transaction.client;

public interface IRecordTransactionInfo {

    String getUser_id();

    long getTransaction_date();

    TransactionSource getTransaction_source();

    TransactionType getTransactionType();

    PaymentType getPaymentType();

    String getPayment_reference_id();

    byte[] getPayment_data();

    float getPayment_royalty();

    PublisherRoyaltyType getPublisherRoyaltyType();

    String getPublisher_id();

    float getPublisher_royalty();

    float getPrice();

    String getDescription();
}
