/*
 * Request for the get-available-products action, sending a product and a sport as required
 * parameters. ClientSupportAPI.getAvailableProducts builds it and reads the reply as
 * GetAvailableProductsResponse.
 */
package com.wellarel.api.license.client.request;

public class GetAvailableProductsRequest extends AbstractClientRequest {

    public static final String GET_AVAILABLE_PRODUCTS = "get-available-products";

    private String product;
    private String sport;

    /**
     * Protected no-argument constructor leaves both fields null for filling through the setters.
     */
    protected GetAvailableProductsRequest() {
    }

    public GetAvailableProductsRequest(String product, String sport) {
        this.product = product;
        this.sport = sport;
    }

    @RequestParameter
    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    @RequestParameter
    public String getSport() {
        return sport;
    }

    public void setSport(String sport) {
        this.sport = sport;
    }

    @Override
    @RequestParameter
    public String getAction() {
        return GET_AVAILABLE_PRODUCTS;
    }
}
