package com.wellarel.api.service.fastshare.request;

import com.wellarel.api.license.client.request.AbstractClientRequest;
import com.wellarel.api.service.DataFormat;
import com.wellarel.api.service.fastshare.IFastShareAPI;
import com.wellarel.api.webapi.RequestObject;

/**
 * Represents a new version of the FastShare file being posted for the given Globally Unique Identifier (GUID).
 */
public class PostChangesRequest extends AbstractClientRequest {
    /** The Globally Unique Identifier (GUID) of the FastShare file associated with the posted changes. */
    private String fileUID;
    /** The size of the data */
    private int size;
    /** The description of the changes */
    private String description;
    /** The currently active product */
    private String product;
    /** The currently active feature */
    private String feature;
    /** The share ID of the parent file in FastShare */
    private String parentShareId;
    /** Changes in binary format */
    private byte[] data;
    /** The format of the data */
    private DataFormat format;
    /** True if asynchronous processing accepted */
    private boolean acceptAsync;

    /**
     * Creates an empty instance
     */
    public PostChangesRequest() {}

    /**
     * Creates a new instance with the given parameters.
     * acceptAsync is false.
     * @param fileUID The Globally Unique Identifier (GUID) of the FastShare file.
     * @param size The size of the data
     * @param description The description of the changes
     * @param product The currently active product
     * @param feature The currently active feature
     * @param data The changes being posted
     * @param format The format of the data
     */
    public PostChangesRequest(String fileUID, int size, String description, String product,
                              String feature, byte[] data, DataFormat format) {
        this(fileUID, size, description, product, feature, data, format, false);
    }

    /**
     * Creates a new instance with the given parameters
     * @param fileUID The Globally Unique Identifier (GUID) of the FastShare file.
     * @param size The size of the data
     * @param description The description of the changes
     * @param product The currently active product
     * @param feature The currently active feature
     * @param data The changes being posted
     * @param format The format of the data
     * @param acceptAsync True if asynchronous processing is accepted.
     */
    public PostChangesRequest(String fileUID, int size, String description, String product,
                              String feature, byte[] data, DataFormat format, boolean acceptAsync) {
        this.fileUID = fileUID;
        this.size = size;
        this.description = description;
        this.product = product;
        this.feature = feature;
        this.data = data;
        this.format = format;
        this.acceptAsync = acceptAsync;
    }

    /**
     * Gets the Globally Unique Identifier (GUID) of the FastShare file.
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
     * Returns the size of the data
     * @return The size of the data
     */
    @RequestObject.RequestParameter
    public int getSize() {
        return size;
    }

    /**
     * Sets the size of the data
     * @param size The size of the data
     */
    public void setSize(int size) {
        this.size = size;
    }

    /**
     * Gets the description of the changes
     * @return The description of the changes
     */
    @RequestObject.RequestParameter
    public String getDescription() {
        return description;
    }

    /**
     * Sets the description of the changes
     * @param description The description of the changes
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Gets the currently active product
     * @return The currently active product
     */
    @RequestObject.RequestParameter
    public String getProduct() {
        return product;
    }

    /**
     * Sets the currently active product
     * @param product The currently active product
     */
    public void setProduct(String product) {
        this.product = product;
    }

    /**
     * Gets the currently active feature
     * @return The currently active feature
     */
    @RequestObject.RequestParameter
    public String getFeature() {
        return feature;
    }

    /**
     * Sets the currently active feature
     * @param feature The currently active feature
     */
    public void setFeature(String feature) {
        this.feature = feature;
    }

    /**
     * Gets the changes being posted
     * @return The changes being posted
     */
    @RequestObject.RequestParameter
    public byte[] getData() {
        return data;
    }

    /**
     * Sets the changes being posted
     * @param data The changes being posted
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    /**
     * Gets the format of the data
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
     * Returns true if asynchronous processing is accepted.
     * @return True if asynchronous processing is accepted.
     */
    @RequestObject.RequestParameter(optional = true)
    public boolean isAcceptAsync() {
        return acceptAsync;
    }

    /**
     * Sets if asynchronous processing is acceptable.
     * @param acceptAsync True if asynchronous processing is accepted.
     */
    public void setAcceptAsync(boolean acceptAsync) {
        this.acceptAsync = acceptAsync;
    }

    /**
     * Returns the share ID of the parent file in FastShare
     * @return The share ID of the parent file in FastShare
     */
    @RequestObject.RequestParameter(optional = true)
    public String getParentShareId() {
        return parentShareId;
    }

    /**
     * Sets the share ID of the parent file in FastShare
     * @param parentShareId The share ID of the parent file in FastShare
     */
    public void setParentShareId(String parentShareId) {
        this.parentShareId = parentShareId;
    }

    /**
     * Gets the action as a request parameter. This method is used by the API connector.
     * @return The action requested by the API
     */
    @Override
    @RequestObject.RequestParameter
    public String getAction() {
        return IFastShareAPI.Action.postChanges;
    }
}
