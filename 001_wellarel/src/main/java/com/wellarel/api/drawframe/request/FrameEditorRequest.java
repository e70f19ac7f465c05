/*
 * Resource request for a frame's "editor" resource. It adds product and user id parameters and
 * signs the frame id together with the product.
 */
package com.wellarel.api.drawframe.request;

import com.wellarel.api.webapi.RequestObject;

public class FrameEditorRequest extends AbstractFrameResourceRequest {

    private static final String RESOURCE = "editor";
    private String product;

    private String userId;

    /**
     * Leaves all fields null, so no hash is built until a frame secret is present.
     */
    protected FrameEditorRequest() {

    }

    public FrameEditorRequest(String frameId,
            String frameSecret,
            String product, String userId) {
        super(frameId, frameSecret, RESOURCE);
        this.product = product;
        this.userId = userId;
    }

    /**
     * Sent under the parameter name "prod" rather than the name taken from the getter.
     */
    @RequestObject.RequestParameter(name = "prod")
    public String getProduct() {
        return product;
    }

    public void setProd(String product) {
        this.product = product;
    }

    @RequestObject.RequestParameter
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Concatenates with no separator: frameId "f1" and product "PRO" give "f1PRO". A null product
     * contributes the text "null".
     */
    @Override
    protected String getHashableValue() {
        return getFrameId() + getProduct();
    }
}
