/*
 * Publishes user content described by a content type, user id, name and description, each exposed
 * through an annotated getter alongside the fixed action. The fields are package-private, so the
 * diagram subclass in this package can reach them directly.
 */
package com.wellarel.api.content.contentWrapper.request;

import com.wellarel.api.content.AbstractContentRequest;
import com.wellarel.api.webapi.RequestObject;

public class PublishUserContentRequest extends AbstractContentRequest {

    public static final String PUBLISH_USER_CONTENT_REQUEST = "publish-user-content-request";

    /**
     * A plain string: the diagram subclass passes an enum name here, but this class accepts any
     * value, including null.
     */
    String contentType;
    String userId;
    String name;
    String description;

    public PublishUserContentRequest() {
    }

    /**
     * Assigns the four values as given, with no checks, and is the constructor the diagram
     * subclass calls through super.
     */
    public PublishUserContentRequest(String contentType, String userId, String name, String description) {
        this.contentType = contentType;
        this.userId = userId;
        this.name = name;
        this.description = description;

    }

    @RequestObject.RequestParameter
    public String getContentType() {
        return contentType;
    }

    public void setContentType(String aContentType) {
        this.contentType = aContentType;
    }

    @RequestObject.RequestParameter
    public String getUserId() {
        return userId;
    }

    public void setUserId(String aUserId) {
        this.userId = aUserId;
    }

    @RequestObject.RequestParameter
    public String getName() {
        return name;
    }

    public void setName(String aName) {
        this.name = aName;
    }

    @RequestObject.RequestParameter
    public String getDescription() {
        return description;
    }

    public void setDescription(String aDescription) {
        this.description = aDescription;
    }

    @Override
    @RequestObject.RequestParameter
    public String getAction() {
        return PUBLISH_USER_CONTENT_REQUEST;
    }
}
