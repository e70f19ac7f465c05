/*
 * Request object for the action gooroo-update-contactgroup. It names a contact group by owner id
 * and group id and carries a new name, description and image URL. Its six getters carry the
 * RequestParameter annotation. Each field also has a setter, so the object can be built empty and
 * filled in afterwards.
 */
package com.wellarel.api.gooroo.requests;

import com.wellarel.api.content.AbstractContentRequest;
import com.wellarel.api.webapi.RequestObject;

public class GoorooUpdateContactGroupRequest extends AbstractContentRequest {
    private String ownerId;
    /**
     * An int, so an unset group id reads as 0.
     */
    private int contactGroupId;
    private String name;
    private String description;
    private String imageUrl;

    public GoorooUpdateContactGroupRequest() {
    }

    /**
     * Name, description and imageUrl are all Strings in that order. Swapped arguments would still
     * compile and would store the values in the wrong fields.
     */
    public GoorooUpdateContactGroupRequest(String ownerId, int contactGroupId, String name, String description, String imageUrl) {
        this.ownerId = ownerId;
        this.contactGroupId = contactGroupId;
        this.name = name;
        this.description = description;
        this.imageUrl = imageUrl;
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
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @RequestObject.RequestParameter
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @RequestObject.RequestParameter
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Fixed action string; each instance of this class reports the same value.
     */
    @RequestObject.RequestParameter
    @Override
    public String getAction() {
        return "gooroo-update-contactgroup";
    }
}
