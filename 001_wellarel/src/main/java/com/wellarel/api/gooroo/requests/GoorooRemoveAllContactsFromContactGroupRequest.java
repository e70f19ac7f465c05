/*
 * Request object that pairs an owner id with a contact group id under the action
 * gooroo-remove-all-contacts-from-contactgroup. All three getters carry the RequestParameter
 * annotation; the setters let a caller fill the fields after using the no-argument constructor.
 */
package com.wellarel.api.gooroo.requests;

import com.wellarel.api.content.AbstractContentRequest;
import com.wellarel.api.webapi.RequestObject;

public class GoorooRemoveAllContactsFromContactGroupRequest extends AbstractContentRequest {
    private String ownerId;
    /**
     * Primitive int, so a request that is never given a group id reports 0 rather than null.
     */
    private int contactGroupId;

    public GoorooRemoveAllContactsFromContactGroupRequest() {
    }

    public GoorooRemoveAllContactsFromContactGroupRequest(String ownerId, int contactGroupId) {
        this.ownerId = ownerId;
        this.contactGroupId = contactGroupId;
    }

    @RequestObject.RequestParameter
    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    @RequestObject.RequestParameter
    public int getContactGroupId() {
        return contactGroupId;
    }

    public void setContactGroupId(int contactGroupId) {
        this.contactGroupId = contactGroupId;
    }

    @RequestObject.RequestParameter
    @Override
    public String getAction() {
        return "gooroo-remove-all-contacts-from-contactgroup";
    }
}
