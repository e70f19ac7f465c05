/*
 * Request object for listing communication preferences filtered by medium and category, optionally
 * for one user id. A fixed marker parameter names the operation, and the user id, medium and
 * category getters each supply one request parameter.
 */
package com.wellarel.api.messaging.request;

import com.wellarel.api.webapi.RequestObject;

public class ListCommunicationPreferencesRequest implements RequestObject {

    public static final String LIST_COMMUNICATION_PREFERENCES = "list-communication-preferences";

    private String userId;

    private String medium;

    private String category;

    /**
     * Not public; all fields stay null until their setters are called.
     */
    protected ListCommunicationPreferencesRequest() {
        super();
    }

    /**
     * userId stays null with this constructor.
     */
    public ListCommunicationPreferencesRequest(String medium, String category) {
        super();

        this.medium = medium;
        this.category = category;
    }

    public ListCommunicationPreferencesRequest(String userId, String medium, String category) {
        super();
        
        this.userId = userId;
        this.medium = medium;
        this.category = category;
    }

    /**
     * Constant value sent under listCommunicationPreference to mark the operation.
     */
    @RequestParameter(name = "listCommunicationPreference")
    public String getListCommunicationPreferences() {
        return LIST_COMMUNICATION_PREFERENCES;
    }

    @RequestParameter
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @RequestParameter
    public String getMedium() {
        return medium;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    @RequestParameter
    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
