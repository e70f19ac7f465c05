/*
 * Requests the feeds available to a user, filtered by product, product level and sport. The four
 * values and the fixed action are exposed through annotated getters.
 */
package com.wellarel.api.content.contentWrapper.request;

import com.wellarel.api.content.AbstractContentRequest;
import com.wellarel.api.webapi.RequestObject;

public class GetAvailableFeedsForUserRequest extends AbstractContentRequest{

    public static final String GET_AVAILABLE_FEEDS_FOR_USER = "get-available-feeds-for-user";

    /**
     * These fields are public, so callers can assign them directly without the setters. Either
     * way, the getters return whatever was stored last.
     */
    public String userId;
    public String product;
    public String sport;
    public String productLevel;

    public GetAvailableFeedsForUserRequest() {
    }

    /**
     * Parameter order is userId, product, productLevel, sport, which differs from the field order.
     * Because all four are strings, swapping productLevel and sport at a call site compiles but
     * sends the values under the wrong names.
     */
    public GetAvailableFeedsForUserRequest(String userId, String product, String productLevel, String sport) {
        this.userId = userId;
        this.product = product;
        this.productLevel = productLevel;
        this.sport = sport;
    }

    @RequestObject.RequestParameter
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @RequestObject.RequestParameter
    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    @RequestObject.RequestParameter
    public String getSport() {
        return sport;
    }

    public void setSport(String sport) {
        this.sport = sport;
    }

    @RequestObject.RequestParameter
    public String getProductLevel() {
        return productLevel;
    }

    public void setProductLevel(String productLevel) {
        this.productLevel = productLevel;
    }

    @Override
    @RequestObject.RequestParameter
    public String getAction() {
        return GET_AVAILABLE_FEEDS_FOR_USER;
    }

}
