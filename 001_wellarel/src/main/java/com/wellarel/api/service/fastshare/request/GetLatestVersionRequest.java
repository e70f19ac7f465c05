package com.wellarel.api.service.fastshare.request;

import com.wellarel.api.license.client.request.AbstractClientRequest;
import com.wellarel.api.service.DataFormat;
import com.wellarel.api.service.fastshare.IFastShareAPI;
import com.wellarel.api.webapi.RequestObject;

/**
 * Represents a request for the latest version of a FastShare file.
 */
public class GetLatestVersionRequest extends AbstractClientRequest {
    /** The Globally Unique Identifier (GUID) of the FastShare file */
    private String fileUID;
    /** The currently active feature to get a fileshare file for */
    private String feature;
    /** The format of the data */
    private DataFormat format;
    /** The ID of the FastShare file to be retrieved */
    private String shareId;
    /** The version UID to retrieve */
    private String versionUid;

    /**
     * Creates an empty instance
     */
    public GetLatestVersionRequest() {}

    /**
     * Creates a new instance with the given fileUID, feature, format, and shareId
     * @param fileUID The Globally Unique Identifier (GUID) of the FastShare file
     * @param feature The currently active feature to get a fileshare file for
     * @param format The format of the data
     * @param shareId The ID of the FastShare file to be retrieved
     */
    public GetLatestVersionRequest(String fileUID, String feature, DataFormat format, String shareId) {
        this.fileUID = fileUID;
        this.feature = feature;
        this.format = format;
        this.shareId = shareId;
    }

    /**
     * Returns the Globally Unique Identifier (GUID) of the FastShare file.
     * @return The Globally Unique Identifier (GUID) of the FastShare file.
     */
    @RequestObject.RequestParameter
    public String getFileUID() {
        return fileUID;
    }

    /**
     * Sets the Globally Unique Identifier (GUID) of the FastShare file.
     * @param fileUID The Globally Unique Identifier (GUID) of the FastShare file.
     */
    public void setFileUID(String fileUID) {
        this.fileUID = fileUID;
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
     * Returns the format of the data
     * @return The format of the data
     */
    @RequestObject.RequestParameter
    public String getFormat() {
        return format.name();
    }

    /**
     * Sets the format of the data
     * @param format The format of the data
     */
    public void setFormat(String format) {
        this.format = DataFormat.valueOf(format.toUpperCase());
    }

    /**
     * Gets the format of the data
     * @return The format of the data
     */
    public DataFormat getFormatData() {
        return format;
    }

    /**
     * Sets the format of the data
     * @param format The format of the data
     */
    public void setFormatData(DataFormat format) {
        this.format = format;
    }

    /**
     * Gets the ID of the FastShare file to be retrieved
     * @return The ID of the FastShare file to be retrieved
     */
    @RequestObject.RequestParameter(optional = true)
    public String getShareId() {
        return shareId;
    }

    /**
     * Sets the ID of the FastShare file to be retrieved
     * @param shareId The ID of the FastShare file to be retrieved
     */
    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    @RequestObject.RequestParameter(optional = true)
    public String getVersionUid() {
        return versionUid;
    }

    public void setVersionUid(String versionUid) {
        this.versionUid = versionUid;
    }

    /**
     * Gets the action as a request parameter. This method is used by the API connector.
     * @return The action requested by the API
     */
    @Override
    @RequestObject.RequestParameter
    public String getAction() {
        return IFastShareAPI.Action.getLatestVersion;
    }
}
