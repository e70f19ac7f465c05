/*
 * Maps a preference XML element that holds one category and medium pair with its opt-in flag, plus
 * an optional contact id and forward value. Simple builds instances through the private no-arg
 * constructor, while code outside the class uses the public five-argument constructor.
 */
package com.wellarel.api.messaging.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Whether a user receives the communications of a category through a medium.
 */
@Root(name = "preference", strict = false)
public class CommunicationPreference {

    @Attribute
    private String category;

    @Attribute
    private String medium;

    /**
     * Integer is used rather than int, here and for forward, so a missing attribute stays null
     * instead of reading as 0.
     */
    @Attribute(required = false)
    private Integer contactId;

    @Attribute
    private boolean optedIn;

    @Attribute(required = false)
    private Integer forward;

    private CommunicationPreference() {
        super();
    }

    public CommunicationPreference(String category, String medium, Integer contactId, boolean optedIn,
            Integer forward) {
        this.category = category;
        this.medium = medium;
        this.contactId = contactId;
        this.optedIn = optedIn;
        this.forward = forward;
    }

    public String getCategory() {
        return category;
    }

    public String getMedium() {
        return medium;
    }

    public Integer getContactId() {
        return contactId;
    }

    public boolean getOptedIn() {
        return optedIn;
    }

    public Integer getForward() {
        return forward;
    }
}
