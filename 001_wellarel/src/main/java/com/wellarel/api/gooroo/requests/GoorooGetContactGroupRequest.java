/*
 * Request for the gooroo-get-contactgroup action, which looks up one group by its owner and
 * numeric id, both sent as request parameters through the annotated getters.
 */
package com.wellarel.api.gooroo.requests;

import com.wellarel.api.content.AbstractContentRequest;
import com.wellarel.api.webapi.RequestObject;

public class GoorooGetContactGroupRequest extends AbstractContentRequest {

    private String ownerId;

    /**
     * Primitive int, so an instance built without arguments carries 0 here.
     */
    private int contactGroupId;

    /**
     * Leaves the owner null and the group id at 0 until the setters are called.
     */
    public GoorooGetContactGroupRequest() {
    }

    public GoorooGetContactGroupRequest(String ownerId, int contactGroupId) {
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

    @Override
    @RequestObject.RequestParameter
    public String getAction() {
        return "gooroo-get-contactgroup";
    }
}
