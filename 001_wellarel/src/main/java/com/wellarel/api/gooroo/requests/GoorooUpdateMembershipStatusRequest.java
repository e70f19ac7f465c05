/*
 * Request object for the action gooroo-update-membership-status, carrying a user id and a
 * GoorooContactGroupContact.MembershipStatus. It names no contact group, only the user. Its three
 * getters carry the RequestParameter annotation, and the setters let a caller fill the fields
 * after no-argument construction.
 */
package com.wellarel.api.gooroo.requests;

import com.wellarel.api.content.AbstractContentRequest;
import com.wellarel.api.gooroo.xml.GoorooContactGroupContact;
import com.wellarel.api.webapi.RequestObject;

public class GoorooUpdateMembershipStatusRequest extends AbstractContentRequest {
    private String userId;

    /**
     * Null until assigned through the constructor or setMembershipStatus.
     */
    private GoorooContactGroupContact.MembershipStatus membershipStatus;

    public GoorooUpdateMembershipStatusRequest() {
    }

    public GoorooUpdateMembershipStatusRequest(String userId, GoorooContactGroupContact.MembershipStatus membershipStatus) {
        this.userId = userId;
        this.membershipStatus = membershipStatus;
    }

    @RequestObject.RequestParameter
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @RequestObject.RequestParameter
    public GoorooContactGroupContact.MembershipStatus getMembershipStatus() {
        return membershipStatus;
    }

    public void setMembershipStatus(GoorooContactGroupContact.MembershipStatus membershipStatus) {
        this.membershipStatus = membershipStatus;
    }

    @RequestObject.RequestParameter
    @Override
    public String getAction() {
        return "gooroo-update-membership-status";
    }
}
