/*
 * Request object that records one user's opt-in choice for a category and medium, with an optional
 * contact id and forward value. It is built either from raw values or from a UserDetails plus a
 * CommunicationPreference. Each getter marked as a request parameter supplies one value, and the
 * two Integer values are marked optional while the rest are not.
 */
package com.wellarel.api.messaging.request;

import com.wellarel.api.identity.xml.UserDetails;
import com.wellarel.api.messaging.xml.CommunicationPreference;
import com.wellarel.api.webapi.RequestObject;

public class SetCommunicationPreferenceRequest implements RequestObject {

    public static final String SET_COMMUNICATION_PREFERENCE = "set-communication-preference";

    private String userId;

    private String category;

    private String medium;

    /**
     * Primitive, so it is false until set and is never null when sent.
     */
    private boolean optedIn;

    private Integer contactId;

    private Integer forward;

    protected SetCommunicationPreferenceRequest() {
        super();
    }

    public SetCommunicationPreferenceRequest(String userId, String category, String medium, boolean optedIn,
            Integer contactId, Integer forward) {
        super();

        this.userId = userId;
        this.category = category;
        this.medium = medium;
        this.optedIn = optedIn;
        this.contactId = contactId;
        this.forward = forward;
    }

    /**
     * Takes only the user id from user and every other field from preference, so both arguments
     * must be non-null.
     */
    public SetCommunicationPreferenceRequest(UserDetails user, CommunicationPreference preference) {
        super();

        this.userId = user.getUserId();
        this.contactId = preference.getContactId();
        this.category = preference.getCategory();
        this.medium = preference.getMedium();
        this.optedIn = preference.getOptedIn();
        this.forward = preference.getForward();
    }

    /**
     * Constant value sent under setCommunicationPreference to mark the operation.
     */
    @RequestParameter(name = "setCommunicationPreference")
    public String getSetCommunicationPreference() {
        return SET_COMMUNICATION_PREFERENCE;
    }

    @RequestParameter
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @RequestParameter
    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @RequestParameter
    public String getMedium() {
        return medium;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    /**
     * Always sent; unlike contactId and forward it is not marked optional.
     */
    @RequestParameter
    public boolean getOptedIn() {
        return optedIn;
    }

    public void setOptedIn(boolean optedIn) {
        this.optedIn = optedIn;
    }

    /**
     * May be null, which the optional flag allows.
     */
    @RequestParameter(optional = true)
    public Integer getContactId() {
        return contactId;
    }

    public void setContactId(Integer contactId) {
        this.contactId = contactId;
    }

    @RequestParameter(optional = true)
    public Integer getForward() {
        return forward;
    }

    public void setForward(Integer forward) {
        this.forward = forward;
    }
}
