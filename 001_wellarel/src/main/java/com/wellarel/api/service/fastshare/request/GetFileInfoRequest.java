package com.wellarel.api.service.fastshare.request;

import com.wellarel.api.license.client.request.AbstractClientRequest;
import com.wellarel.api.service.fastshare.IFastShareAPI;
import com.wellarel.api.webapi.RequestObject;

/**
 * Represents a request object to obtain information about a FastShare file.
 */
public class GetFileInfoRequest extends AbstractClientRequest {
    /** The Globally Unique Identifier (GUID) of the FastShare file being requested */
    private String fileUID;
    /** The currently active product to get a fileshare file for */
    private String product;
    /** The currently active feature to get a fileshare file for */
    private String feature;

    /**
     * Creates an empty instance
     */
    public GetFileInfoRequest() {}

    /**
      * Create a new instance with the given parameters
      * @param fileUID The Globally Unique Identifier (GUID) of the FastShare file being requested.
      * @param product The currently active product to get a fileshare file for
      * @param feature The currently active feature to get a fileshare file for
      */
    public GetFileInfoRequest(String fileUID, String product, String feature) {
        this.fileUID = fileUID;
        this.product = product;
        this.feature = feature;
    }

    /**
     * Returns the Globally Unique Identifier (GUID) of the FastShare file being requested.
     * @return The Globally Unique Identifier (GUID) of the FastShare file being requested.
     */
    @RequestObject.RequestParameter
    public String getFileUID() {
        return fileUID;
    }

    /**
      * Sets the Globally Unique Identifier (GUID) of the FastShare file being requested.
      * @param fileUID The Globally Unique Identifier (GUID) of the FastShare file being requested.
      */
    public void setFileUID(String fileUID) {
        this.fileUID = fileUID;
    }

    /**
     * Returns the currently active product to get a fileshare file for
     * @return The currently active product to get a fileshare file for
     */
    @RequestObject.RequestParameter
    public String getProduct() {
        return product;
    }

    /**
     * Sets the currently active product to get a fileshare file for
     * @param product The currently active product to get a fileshare file for
     */
    public void setProduct(String product) {
        this.product = product;
    }

    /**
     * Returns the currently active feature to get a fileshare file for
     * @return The currently active feature to get a fileshare file for
     */
    @RequestObject.RequestParameter
    public String getFeature() {
        return feature;
    }

    /**
     * Sets the currently active feature to get a fileshare file for
     * @param feature The currently active feature to get a fileshare file for
     */
    public void setFeature(String feature) {
        this.feature = feature;
    }

    /**
     * Gets the action as a request parameter. This method is used by the API connector.
     * @return The action requested by the API
     */
    @Override
    @RequestObject.RequestParameter
    public String getAction() {
        return IFastShareAPI.Action.getFileInfo;
    }
}
