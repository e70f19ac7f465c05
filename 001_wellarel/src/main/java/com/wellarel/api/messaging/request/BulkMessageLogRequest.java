/*
 * Request object that carries two lists of message log keys, external ids and numeric message log
 * ids, plus a fixed marker naming the bulk lookup. Each list can be handed over whole through a
 * constructor or setter, or filled one slot at a time by the indexed setters, which create and
 * grow the list on demand.
 */
package com.wellarel.api.messaging.request;

import com.wellarel.api.webapi.RequestObject;

import java.util.ArrayList;
import java.util.List;

public class BulkMessageLogRequest implements RequestObject {

    public static final String BULK_MESSAGE_LOGS = "bulk-message-logs";

    private List<String> externalIds;

    private List<Integer> messageLogIds;

    public BulkMessageLogRequest() {
        super();
    }

    public BulkMessageLogRequest(List<String> externalIds) {
        super();
        this.externalIds = externalIds;
    }

    public BulkMessageLogRequest(List<String> externalIds, List<Integer> messageLogIds) {
        this.externalIds = externalIds;
        this.messageLogIds = messageLogIds;
    }

    /**
     * Always returns the same constant, so every request carries the bulk-message-logs marker
     * under bulkMessageLogs whatever the lists hold.
     */
    @RequestParameter(name = "bulkMessageLogs")
    public String getBulkMessageLogs() {
        return BULK_MESSAGE_LOGS;
    }

    @RequestParameter(name = "externalId")
    public List<String> getExternalIds() {
        return externalIds;
    }

    public void setExternalIds(List<String> externalIds) {
        this.externalIds = externalIds;
    }

    /**
     * Needs externalIds to be set and index to be below its size; otherwise the list access
     * throws.
     */
    public String getExternalId(int index) {
        return externalIds.get(index);
    }

    /**
     * Creates the list if absent, then pads with nulls until index is in range before setting, so
     * index 2 on an empty list gives [null, null, externalId].
     */
    public void setExternalId(int index, String externalId) {
        if (externalIds == null) {
            externalIds = new ArrayList<String>(index + 1);
        }

        while (index >= externalIds.size()) {
            externalIds.add(null);
        }

        externalIds.set(index, externalId);
    }

    @RequestParameter(name = "messageLogId")
    public List<Integer> getMessageLogIds() {
        return messageLogIds;
    }

    public void setMessageLogIds(List<Integer> messageLogIds) {
        this.messageLogIds = messageLogIds;
    }

    public Integer getMessageLogId(int index) {
        return messageLogIds.get(index);
    }

    /**
     * Grows the list the same way as setExternalId, and any gaps below index stay null.
     */
    public void setMessageLogId(int index, Integer messageLogId) {

        if (messageLogIds == null) {
            messageLogIds = new ArrayList<Integer>(index + 1);
        }

        while (index >= messageLogIds.size()) {
            messageLogIds.add(null);
        }

        messageLogIds.set(index, messageLogId);
    }
}
