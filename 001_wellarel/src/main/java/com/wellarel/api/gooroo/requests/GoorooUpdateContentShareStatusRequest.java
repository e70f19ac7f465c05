/*
 * Request object for the action gooroo-update-contentshare-status, which applies one new
 * GoorooContentShare.Status to a list of content share recipient ids. The list can be set whole or
 * grown one id at a time through the indexed "setter", which appends and ignores its index. Both
 * data getters and the action getter carry the RequestParameter annotation.
 */
package com.wellarel.api.gooroo.requests;

import com.wellarel.api.content.AbstractContentRequest;
import com.wellarel.api.gooroo.xml.GoorooContentShare;
import com.wellarel.api.webapi.RequestObject;

import java.util.ArrayList;
import java.util.List;

public class GoorooUpdateContentShareStatusRequest extends AbstractContentRequest {
    /**
     * Starts as an empty ArrayList, so appending works after no-argument construction.
     */
    private List<Integer> contentShareRecipientIds = new ArrayList<Integer>();
    private GoorooContentShare.Status newStatus;

    public GoorooUpdateContentShareStatusRequest() {
    }

    public GoorooUpdateContentShareStatusRequest(List<Integer> contentShareRecipientIds, GoorooContentShare.Status newStatus) {
        // Keeps the caller's list reference. Appends later change that list, and a null or
        // fixed-size list makes them throw.
        this.contentShareRecipientIds = contentShareRecipientIds;
        this.newStatus = newStatus;
    }

    @RequestObject.RequestParameter
    public List<Integer> getContentShareRecipientIds() {
        return contentShareRecipientIds;
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to size minus 1.
     */
    public Integer getContentShareRecipientIds(int index) {
        return contentShareRecipientIds.get(index);
    }

    public void setContentShareRecipientIds(List<Integer> contentShareRecipientIds) {
        this.contentShareRecipientIds = contentShareRecipientIds;
    }

    /**
     * Note this is adder not setter!
     *
     * @param index not used
     * @param contentShareRecipientId the id to add
     */
    public void setContentShareRecipientIds(int index, Integer contentShareRecipientId) {
        // The index is ignored: calling with indexes 3 then 0 on an empty list yields the ids in
        // call order, at positions 0 and 1.
        contentShareRecipientIds.add(contentShareRecipientId);
    }

    @RequestObject.RequestParameter
    public GoorooContentShare.Status getNewStatus() {
        return newStatus;
    }

    public void setNewStatus(GoorooContentShare.Status newStatus) {
        this.newStatus = newStatus;
    }

    @RequestObject.RequestParameter
    @Override
    public String getAction() {
        return "gooroo-update-contentshare-status";
    }
}
