package com.wellarel.api.service.fastshare.request;

import com.wellarel.api.service.fastshare.IFastShareAPI;
import com.wellarel.api.webapi.RequestObject;

/**
 * Represents a request object to list the sub-project files for a FastShare file.
 */
public class ListSubProjectFilesRequest extends GetFileInfoRequest {
    /** The ShareID of the file the sub-project files belong to */
    private String shareId;

    /**
     * Creates an empty instance
     */
    public ListSubProjectFilesRequest() {}

    /**
      * Create a new instance with the given parameters
      * @param fileUID The Globally Unique Identifier (GUID) of the FastShare file.
      * @param product The currently active product
      * @param feature The currently active feature
      * @param shareId The ShareID of the file the sub-project files belong to
      */
    public ListSubProjectFilesRequest(String fileUID, String product, String feature, String shareId) {
        super(fileUID, product, feature);
        this.shareId = shareId;
    }

    /**
     * Returns the ShareID of the file the sub-project files belong to
     * @return The ShareID of the file the sub-project files belong to
     */
    @RequestObject.RequestParameter(optional = true)
    public String getShareId() {
        return shareId;
    }

    /**
     * Sets the ShareID of the file the sub-project files belong to
     * @param shareId The ShareID of the file the sub-project files belong to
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
        return IFastShareAPI.Action.listSubProjectFiles;
    }
}
