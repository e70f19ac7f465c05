package com.wellarel.api.service.fastshare.xml;

import com.wellarel.api.service.DataFormat;

/**
 * Represents the latest version of a FastShare file, in the requested format.
 */
public class GetLatestVersionResponse {
    /** The Globally Unique Identifier (GUID) of the FastShare file */
    private String fileUID;
    /** The format of the data */
    private DataFormat format;
    /** The data of the latest version */
    private byte[] data;

    /**
     * Returns the Globally Unique Identifier (GUID) of the FastShare file
     * @return The Globally Unique Identifier (GUID) of the FastShare file
     */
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
     * Returns the format of the data
     * @return The format of the data
     */
    public DataFormat getFormat() {
        return format;
    }

    /**
     * Sets the format of the data
     * @param format The format of the data
     */
    public void setFormat(DataFormat format) {
        this.format = format;
    }

    /**
     * Returns the data of the latest version
     * @return The data of the latest version
     */
    public byte[] getData() {
        return data;
    }

    /**
     * Sets the data of the latest version
     * @param data The data of the latest version
     */
    public void setData(byte[] data) {
        this.data = data;
    }
}
