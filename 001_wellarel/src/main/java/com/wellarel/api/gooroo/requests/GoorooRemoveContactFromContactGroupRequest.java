/*
 * Request object that pairs a contact group id with a user id under the action
 * gooroo-remove-contact-from-contactgroup. Its three getters carry the RequestParameter
 * annotation, and its setters let a caller fill the fields after no-argument construction.
 */
package com.wellarel.api.gooroo.requests;

import com.wellarel.api.content.AbstractContentRequest;
import com.wellarel.api.webapi.RequestObject;

public class GoorooRemoveContactFromContactGroupRequest extends AbstractContentRequest {
    private int contactGroupId;
    private String userId;

    public GoorooRemoveContactFromContactGroupRequest() {
    }

    /**
     * The group id comes first here, which is the reverse of the owner-first order in the
     * remove-all request.
     */
    public GoorooRemoveContactFromContactGroupRequest(int contactGroupId, String userId) {
        this.contactGroupId = contactGroupId;
        this.userId = userId;
    }

    @RequestObject.RequestParameter
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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
        return "gooroo-remove-contact-from-contactgroup";
    }
}
