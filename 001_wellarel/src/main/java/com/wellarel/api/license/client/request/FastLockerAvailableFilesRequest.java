/*
 * Request for the fastlocker-available-files action, sending a product and a sport as required
 * parameters.
 */
package com.wellarel.api.license.client.request;

public class FastLockerAvailableFilesRequest extends AbstractClientRequest {

    public static final String FASTLOCKER_AVAILABLE_FILES = "fastlocker-available-files";
    private String product;
    private String sport;

    /**
     * Public no-argument constructor leaves both fields null for filling through the setters.
     */
    public FastLockerAvailableFilesRequest() {
    }

    public FastLockerAvailableFilesRequest(String product, String sport) {
        this.product = product;
        this.sport = sport;
    }

    @RequestParameter
    public String getProduct() {
        return product;
    }

    /**
     * The parameter is named productName, but it writes the product field, which is sent through
     * getProduct.
     */
    public void setProduct(String productName) {
        this.product = productName;
    }

    @RequestParameter
    public String getSport() {
        return sport;
    }

    public void setSport(String sport) {
        this.sport = sport;
    }

    @RequestParameter
    @Override
    public String getAction() {
        return FASTLOCKER_AVAILABLE_FILES;
    }
}
