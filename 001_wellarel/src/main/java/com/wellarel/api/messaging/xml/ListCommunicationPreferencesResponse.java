/*
 * XML response listing communication preferences, read and written by the Simple XML library. A
 * status code and the optional user, category and medium values are attributes of the root, and
 * each preference is an inline preference element. The constructors fill different subsets of
 * these values; none of them sets the status code, which comes from parsed XML or from
 * setStatusCode.
 */
package com.wellarel.api.messaging.xml;

import java.util.LinkedList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * strict = false lets parsing skip XML content that has no matching field.
 */
@Root(strict = false)
public class ListCommunicationPreferencesResponse {

    /**
     * Required attribute; it holds 0 until parsed or set.
     */
    @Attribute
    private int statusCode;

    @Attribute(required = false)
    private String userId;

    @Attribute(required = false)
    private String category;

    @Attribute(required = false)
    private String medium;

    /**
     * Starts as an empty list, so the constructor taking only userId, category and medium yields
     * an empty list rather than null; the constructors that take a list replace it with whatever
     * is passed, including null.
     */
    @ElementList(entry = "preference", type = CommunicationPreference.class, inline = true, required = false)
    private List<CommunicationPreference> preferences = new LinkedList<CommunicationPreference>();

    /**
     * Private no-argument constructor for reflective creation by the XML library.
     */
    private ListCommunicationPreferencesResponse() {
        super();
    }

    public ListCommunicationPreferencesResponse(String userId, List<CommunicationPreference> preferences) {
        this.userId = userId;
        this.preferences = preferences;
    }

    public ListCommunicationPreferencesResponse(String category, String medium,
            List<CommunicationPreference> preferences) {
        this.category = category;
        this.medium = medium;
        this.preferences = preferences;

    }

    public ListCommunicationPreferencesResponse(String userId, String category, String medium) {
        super();

        this.userId = userId;
        this.category = category;
        this.medium = medium;
    }

    public ListCommunicationPreferencesResponse(String userId, String category, String medium,
            List<CommunicationPreference> preferences) {
        super();

        this.userId = userId;
        this.category = category;
        this.medium = medium;
        this.preferences = preferences;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getUserId() {
        return userId;
    }

    public String getCategory() {
        return category;
    }

    public String getMedium() {
        return medium;
    }

    public List<CommunicationPreference> getPreferences() {
        return preferences;
    }
}
