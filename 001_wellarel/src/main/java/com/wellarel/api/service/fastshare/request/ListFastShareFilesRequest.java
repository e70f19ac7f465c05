package com.wellarel.api.service.fastshare.request;

import com.wellarel.api.license.client.request.AbstractClientRequest;
import com.wellarel.api.service.fastshare.IFastShareAPI;
import com.wellarel.api.webapi.RequestObject;

/**
 * Represents a request to list the FastShare files for a product/feature.
 */
public class ListFastShareFilesRequest extends AbstractClientRequest {
    /** The currently active product to list a fileshare file for */
    private String product;
    /** The currently active feature to list a fileshare file for */
    private String feature;

    /**
     * Creates an empty instance
     */
    public ListFastShareFilesRequest() {}

    /**
     * Creates an instance with the given product and feature
     * @param product The currently active product to list a fileshare file for
     * @param feature The currently active feature to list a fileshare file for
     */
    public ListFastShareFilesRequest(String product, String feature) {
        this.product = product;
        this.feature = feature;
    }

    /**
     * Returns the currently active product to list a fileshare file for
     * @return The currently active product to list a fileshare file for
     */
    @RequestObject.RequestParameter
    public String getProduct() {
        return product;
    }

    /**
     * Sets the currently active product to list a fileshare file for
     * @param product The currently active product to list a fileshare file for
     */
    public void setProduct(String product) {
        this.product = product;
    }

    /**
     * Gets the currently active feature to list a fileshare file for
     * @return The currently active feature to list a fileshare file for
     */
    @RequestObject.RequestParameter
    public String getFeature() {
        return feature;
    }

    /**
     * Sets the currently active feature to list a fileshare file for
     * @param feature The currently active feature to list a fileshare file for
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
        return IFastShareAPI.Action.listFastShareFiles;
    }
}
