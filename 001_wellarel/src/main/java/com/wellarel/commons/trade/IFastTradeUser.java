package com.wellarel.commons.trade;

/**
 * IFastTradeUser
 * A user that can send and receive FastTrades.
 */
public interface IFastTradeUser {

    /**
     * @return the email the user trades under
     */
    String getEmail();

    /**
     * @return the secret that proves the user's trade account
     */
    String getTradeSecret();
}
