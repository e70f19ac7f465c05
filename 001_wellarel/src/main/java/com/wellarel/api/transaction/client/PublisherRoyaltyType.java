/*
 * Publisher royalty kinds. TransactionInfo reads stored integers as these by ordinal, so the
 * constant order matters.
 */
package com.wellarel.api.transaction.client;

public enum PublisherRoyaltyType {
    None,
    Standard
}
