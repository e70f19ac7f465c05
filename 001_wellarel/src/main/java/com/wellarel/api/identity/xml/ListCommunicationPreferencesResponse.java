package com.wellarel.api.identity.xml;

import java.util.LinkedList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Represents the <code>listCommunicationPreferences</code> method response.
 *
 *
 */
@Root(strict = false)
public class ListCommunicationPreferencesResponse
{
	@Attribute
	private String userId;

    @ElementList(entry = "preference", type = CommunicationPreference.class, inline = true)
    private List<CommunicationPreference> preferences = new LinkedList<CommunicationPreference>();

    /**
     * Hidden constructor.
     */
    @SuppressWarnings("unused")
    private ListCommunicationPreferencesResponse()
    {
    }

    /**
     * Constructor.
     *
     * @param userId The user ID for the communication preferences.
     * @param preferences The list of communication preferences.
     */
    public ListCommunicationPreferencesResponse(String userId, List<CommunicationPreference> preferences)
    {
    	this.userId = userId;
		this.preferences = preferences;
	}

    /**
     * Gets the user ID for the communication preferences.
     *
     * @return The user ID for the communication preferences.
     */
    public String getUserId()
    {
    	return this.userId;
    }

    /**
     * Gets the list of communication preferences.
     *
     * @return The list of communication preferences.
     */
    public List<CommunicationPreference> getPreferences()
    {
    	return this.preferences;
    }
}
