package com.wellarel.api.service.fastshare.request;

import com.wellarel.api.license.client.request.AbstractClientRequest;
import com.wellarel.api.service.fastshare.IFastShareAPI;
import com.wellarel.api.service.fastshare.xml.FastShareFileEx;
import com.wellarel.api.webapi.RequestObject;

/**
 * Represents a request to initialize a FastShare file on the server.
 */
public class InitFastShareFileRequest extends AbstractClientRequest {
    /** The Globally Unique Identifier (GUID) of the FastShare file */
    private String fileUID;
    /** The currently active product to register a fileshare file for */
    private String product;
    /** The currently active feature to register a fileshare file for */
    private String feature;
    /** The type of the FastShare file being initialized */
    private FastShareFileEx.Type type;
    /** The filename of the FastShare file being initialized */
    private String fileName;
    /** The ID of the FastShare file associated as the parent of the new FastShare file; optional */
    private String parentFileId;
    /** The season; optional */
    private String season;

    /**
     * Creates an empty instance
     */
    protected InitFastShareFileRequest() {}

    /**
     * Creates a new instance with the given parameters
     * @param fileUID The Globally Unique Identifier (GUID) of the FastShare file
     * @param product The currently active product to register a fileshare file for
     * @param feature The currently active feature to register a fileshare file for
     * @param type The type of the FastShare file being initialized
     * @param fileName The filename of the FastShare file being initialized
     * @param parentFileId The ID of the FastShare file associated as the parent of the new FastShare file; optional
     * @param season The season; optional
     */
    public InitFastShareFileRequest(String fileUID, String product, String feature,
                                    FastShareFileEx.Type type, String fileName, String parentFileId, String season) {
        this.fileUID = fileUID;
        this.product = product;
        this.feature = feature;
        this.type = type;
        this.fileName = fileName;
        this.parentFileId = parentFileId;
        this.season = season;
    }

    /**
     * Returns the Globally Unique Identifier (GUID) of the FastShare file
     * @return The Globally Unique Identifier (GUID) of the FastShare file
     */
    @RequestObject.RequestParameter
    public String getFileUID() {
        return fileUID;
    }

    /**
     * Sets the Globally Unique Identifier (GUID) of the FastShare file
     * @param fileUID The Globally Unique Identifier (GUID) of the FastShare file
     */
    public void setFileUID(String fileUID) {
        this.fileUID = fileUID;
    }

    /**
     * Gets the currently active product to register a fileshare file for
     * @return The currently active product to register a fileshare file for
     */
    @RequestObject.RequestParameter
    public String getProduct() {
        return product;
    }

    /**
     * Sets the currently active product to register a fileshare file for
     * @param product The currently active product to register a fileshare file for
     */
    public void setProduct(String product) {
        this.product = product;
    }

    /**
     * Gets the currently active feature to register a fileshare file for
     * @return The currently active feature to register a fileshare file for
     */
    @RequestObject.RequestParameter
    public String getFeature() {
        return feature;
    }

    /**
     * Sets the currently active feature to register a fileshare file for
     * @param feature The currently active feature to register a fileshare file for
     */
    public void setFeature(String feature) {
        this.feature = feature;
    }

    /**
     * Gets The type of the FastShare file being initialized
     * @return The type of the FastShare file being initialized
     */
    @RequestObject.RequestParameter
    public FastShareFileEx.Type getType() {
        return type;
    }

    /**
     * Sets The type of the FastShare file being initialized
     * @param type The type of the FastShare file being initialized
     */
    public void setType(FastShareFileEx.Type type) {
        this.type = type;
    }

    /**
     * Gets the filename of the FastShare file being initialized
     * @return The filename of the FastShare file being initialized
     */
    @RequestObject.RequestParameter
    public String getFileName() {
        return fileName;
    }

    /**
     * Sets the filename of the FastShare file being initialized
     * @param fileName The filename of the FastShare file being initialized
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Gets the ID of the FastShare file associated as the parent of the new FastShare file
     * @return The ID of the FastShare file associated as the parent of the new FastShare file
     */
    @RequestObject.RequestParameter(optional = true)
    public String getParentFileId() {
        return parentFileId;
    }

    /**
     * Sets the ID of the FastShare file associated as the parent of the new FastShare file
     * @param parentFileId The ID of the FastShare file associated as the parent of the new FastShare file
     */
    public void setParentFileId(String parentFileId) {
        this.parentFileId = parentFileId;
    }

    /**
     * Gets the season
     * @return The season
     */
    @RequestObject.RequestParameter(optional = true)
    public String getSeason() {
        return season;
    }

    /**
     * Sets the season
     * @param season The season
     */
    public void setSeason(String season) {
        this.season = season;
    }

    /**
     * Gets the action as a request parameter. This method is used by the API connector.
     * @return The action requested by the API
     */
    @Override
    @RequestObject.RequestParameter
    public String getAction() {
        return IFastShareAPI.Action.initFastShareFile;
    }
}
