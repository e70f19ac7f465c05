package com.wellarel.api.service.fastshare.xml;

import com.wellarel.api.service.StatusResponse;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Represents the merge status of changes posted to a FastShare file.
 */
@Root(strict = false)
public class CheckMergeStatusResponse {
    /** The status of the request */
    @Element
    private StatusResponse statusResponse;
    /** True once the posted changes are merged */
    @Attribute(required = false)
    private boolean merged;
    /** The UID of the merged version */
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
     * Returns true once the posted changes are merged
     * @return True once the posted changes are merged
     */
    public boolean isMerged() {
        return merged;
    }

    /**
     * Returns the UID of the merged version
     * @return The UID of the merged version, or null
     */
    public String getVersionUid() {
        return versionUid;
    }
}
