package com.wellarel.api.service.fastshare.request;

import com.wellarel.api.license.client.request.AbstractClientRequest;
import com.wellarel.api.service.fastshare.IFastShareAPI;
import com.wellarel.api.webapi.RequestObject;

/**
 * Represents a request object to check the merge status of a FastShare file.
 */
public class CheckMergeStatusRequest extends AbstractClientRequest {

    /** The ID of the FastShare file to check merge status on */
    private String shareId;

    /**
     * Creates an empty instance
     */
    public CheckMergeStatusRequest() {}

    /**
     * Creates a new instance with the given parameters
     * @param shareId The ID of the FastShare file to check merge status on
     */
    public CheckMergeStatusRequest(String shareId) {
        this.shareId = shareId;
    }

    /**
     * Returns the ID of the FastShare file to check merge status on
     * @return The ID of the FastShare file to check merge status on
     */
    @RequestObject.RequestParameter
    public String getShareId() {
        return shareId;
    }

    /**
     * Sets the ID of the FastShare file to check merge status on
     * @param shareId The ID of the FastShare file to check merge status on
     */
    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    /**
     * Gets the action as a request parameter. This method is used by the API connector.
     * @return The action requested by the API
     */
    @Override
    @RequestObject.RequestParameter
    public String getAction() {
        return IFastShareAPI.Action.checkMergeStatus;
    }
}
