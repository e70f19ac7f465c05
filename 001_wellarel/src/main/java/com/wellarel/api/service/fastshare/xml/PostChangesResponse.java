package com.wellarel.api.service.fastshare.xml;

import com.wellarel.api.service.StatusResponse;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Represents the server's response to posted changes of a FastShare file.
 */
@Root(strict = false)
public class PostChangesResponse {
    /** The status of the request */
    @Element
    private StatusResponse statusResponse;
    /** The ID of the FastShare file the changes were posted to */
    @Attribute(required = false)
    private String shareId;
    /** The UID of the version the changes made */
    @Attribute(required = false)
    private String versionUid;

    /**
     * Returns the status of the request
     * @return The status of the request
     */
    public StatusResponse getStatusResponse() {
        return statusResponse;
    }

    /**
     * Returns the ID of the FastShare file the changes were posted to
     * @return The ID of the FastShare file
     */
    public String getShareId() {
        return shareId;
    }

    /**
     * Returns the UID of the version the changes made
     * @return The UID of the new version
     */
    public String getVersionUid() {
        return versionUid;
    }
}
