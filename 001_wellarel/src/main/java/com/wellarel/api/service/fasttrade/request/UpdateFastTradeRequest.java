/*
 * Carries an int trade id and replacement data bytes for the update-fast-trade action. The
 * constructor sets size from the data length, and afterward size changes only through its own
 * setter.
 */
package com.wellarel.api.service.fasttrade.request;

import com.wellarel.api.license.client.request.AbstractClientRequest;
import com.wellarel.api.webapi.RequestObject;

public class UpdateFastTradeRequest extends AbstractClientRequest
{
    private int tradeID;
    private int size;
    private byte[] data;

    public UpdateFastTradeRequest() {
    }

    public UpdateFastTradeRequest(int tradeID, byte[] data) {
        this.tradeID = tradeID;
        // A null array gives size 0 and a 64-byte array gives 64; setData alone does not change
        // this value.
        this.size = data != null ? data.length : 0;
        this.data = data;
    }

    @Override
    @RequestObject.RequestParameter
    public String getAction() {
        return "update-fast-trade";
    }

    @RequestObject.RequestParameter
    public int getSize() { return size; }

    public void setSize(int size) { this.size = size; }

    @RequestObject.RequestParameter
    public byte[] getData() { return data; }

    public void setData(byte[] data) { this.data = data; }

    @RequestObject.RequestParameter
    public int getTradeID() { return tradeID; }

    public void setTradeID(int tradeID) { this.tradeID = tradeID; }
}
