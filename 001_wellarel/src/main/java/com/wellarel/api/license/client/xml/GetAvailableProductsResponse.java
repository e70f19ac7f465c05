/*
 * Extends the standard status and error-message response with the list of available products,
 * serialized as an element list.
 */
package com.wellarel.api.license.client.xml;

import com.wellarel.api.content.contentWrapper.xml.StandardResponse;
import com.wellarel.api.service.Status;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class GetAvailableProductsResponse extends StandardResponse {
    /**
     * Required by default, so reading XML without this list fails. The field is package-private
     * and has no getter here.
     */
    @ElementList
    List<AvailableProduct> availableProducts;

    public GetAvailableProductsResponse() {

    }

    public GetAvailableProductsResponse(Status status, String errMessage, List<AvailableProduct> availableProducts) {
        super(status, errMessage);
        this.availableProducts = availableProducts;
    }
}
