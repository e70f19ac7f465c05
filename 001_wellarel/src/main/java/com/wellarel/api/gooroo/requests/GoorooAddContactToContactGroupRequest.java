/*
 * Request for the gooroo-add-contact-to-contactgroup action: it names the group by owner and
 * numeric id and describes one contact by email, first name, last name and label. Each field has a
 * getter marked as a request parameter, so all six values are exposed with the action, and a
 * setter for filling an instance built with the no-argument constructor.
 */
package com.wellarel.api.gooroo.requests;

import com.wellarel.api.content.AbstractContentRequest;
import com.wellarel.api.webapi.RequestObject;

public class GoorooAddContactToContactGroupRequest extends AbstractContentRequest {

    private String ownerId;

    /**
     * Primitive int, so it holds 0 until set rather than null.
     */
    private int contactGroupId;

    private String email;

    private String firstName;

    private String lastName;

    private String label;

    /**
     * Leaves every string field null and the group id at 0.
     */
    public GoorooAddContactToContactGroupRequest() {
    }

    /**
     * Parameter order is owner, group, email, first name, last name, label, which differs from the
     * order the getters appear in below.
     */
    public GoorooAddContactToContactGroupRequest(String ownerId, int contactGroupId, String email, String firstName, String lastName, String label) {
        this.ownerId = ownerId;
        this.contactGroupId = contactGroupId;
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.label = label;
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
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @RequestObject.RequestParameter
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @RequestObject.RequestParameter
    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    @RequestObject.RequestParameter
    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * The action name is written inline rather than as a constant, so any change to it must be
     * made here directly.
     */
    @Override
    @RequestObject.RequestParameter
    public String getAction() {
        return "gooroo-add-contact-to-contactgroup";
    }
}
