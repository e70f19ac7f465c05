package com.wellarel.commons.trade;

/**
 * FastTradeException
 * Thrown when a FastTrade operation fails.
 */
public class FastTradeException extends Exception {

    public FastTradeException(String message) {
        super(message);
    }
}
