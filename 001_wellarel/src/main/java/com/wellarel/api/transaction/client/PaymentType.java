/*
 * Payment methods. TransactionInfo reads stored integers as these by ordinal, so reordering the
 * constants changes how stored rows are read.
 */
package com.wellarel.api.transaction.client;

public enum PaymentType {
    Unknown,
    PayPal,
    Check,
    AppStore,
    CreditCard
}
