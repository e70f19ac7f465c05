/*
 * Defines the response body for creating a transaction, mapped to XML by the Simple framework
 * through @Root and @Element. It holds a transaction result and a status. Neither element is
 * required, so either one can be missing when a document is read. The constructors cover three
 * cases: a status only, a result with an OK status, or an empty object.
 */
package com.wellarel.api.transaction.client.xml;

import com.wellarel.api.service.Status;
import com.wellarel.api.service.StatusResponse;
import com.wellarel.api.transaction.client.TransactionInfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class CreateTransactionResponse {
    @Element(required = false)
    private TransactionInfo transactionResult;
    @Element(required = false)
    private StatusResponse statusResponse;

    /**
     * Leaves both fields null.
     */
    public CreateTransactionResponse() {
    }

    /**
     * Sets only the status and leaves the transaction result null.
     */
    public CreateTransactionResponse(StatusResponse statusResponse) {
        this.statusResponse = statusResponse;
    }

    /**
     * Pairs the result with a new OK status, so callers don't have to build the status themselves.
     */
    public CreateTransactionResponse(TransactionInfo transactionResult) {
        this.transactionResult = transactionResult;
        this.statusResponse = new StatusResponse(Status.OK);
    }

    public TransactionInfo getTransactionResult() {
        return transactionResult;
    }

    public void setTransactionResult(TransactionInfo transactionResult) {
        this.transactionResult = transactionResult;
    }

    public StatusResponse getStatusResponse() {
        return statusResponse;
    }

    public void setStatusResponse(StatusResponse statusResponse) {
        this.statusResponse = statusResponse;
    }
}
