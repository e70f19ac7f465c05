/*
 * Request for the gooroo-create-contactgroup action, carrying the owner plus the new group's name,
 * description and image URL, each exposed through a getter marked as a request parameter.
 * GoorooCreateContactGroupWithContactsRequest extends it, reusing these four fields and replacing
 * the action.
 */
package com.wellarel.api.gooroo.requests;

import com.wellarel.api.content.AbstractContentRequest;
import com.wellarel.api.webapi.RequestObject;

public class GoorooCreateContactGroupRequest extends AbstractContentRequest {

    private String ownerId;
    private String name;
    private String description;
    private String imageUrl;

    /**
     * Leaves all four fields null for filling by setters.
     */
    public GoorooCreateContactGroupRequest() {
    }

    /**
     * Arguments are stored as given, with no checks for null or empty values.
     */
    public GoorooCreateContactGroupRequest(String ownerId, String name, String description, String imageUrl) {
        this.ownerId = ownerId;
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
     * Overridden by the subclass that also sends contacts, so this name applies only to creating
     * an empty group.
     */
    @Override
    @RequestObject.RequestParameter
    public String getAction() {
        return "gooroo-create-contactgroup";
    }
}
