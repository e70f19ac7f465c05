/*
 * Transaction kinds. TransactionInfo maps stored integers to these by ordinal, so keep the
 * constant order.
 */
package com.wellarel.api.transaction.client;

public enum TransactionType {
    Misc,
    ProductPurchase,
    ProductRenewal,
    ContentPurchase,
    ContentSubscription
}
