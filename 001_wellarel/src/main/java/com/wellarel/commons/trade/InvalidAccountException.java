package com.wellarel.commons.trade;

/**
 * InvalidAccountException
 * Thrown when a FastTrade account (named by its email) is not valid.
 */
public class InvalidAccountException extends FastTradeException {

    public InvalidAccountException(String email) {
        super(email);
    }
}
