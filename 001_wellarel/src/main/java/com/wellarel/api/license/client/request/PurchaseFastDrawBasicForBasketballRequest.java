/*
 * Request object for the purchase-fastdraw-basic-for-basketball action. It carries a user id, a
 * purchase source and the purchase data, each exposed as an annotated getter.
 */
package com.wellarel.api.license.client.request;

public class PurchaseFastDrawBasicForBasketballRequest extends AbstractClientRequest {

    public static final String PURCHASE_FASTDRAW_BASIC_FOR_BASKETBALL = "purchase-fastdraw-basic-for-basketball";

    private String userId;
    private String purchaseSource;
    /**
     * The purchase data is a plain string that this class stores unchanged and neither parses nor
     * checks, so its format is set wherever the request is built.
     */
    private String purchaseData;

    public PurchaseFastDrawBasicForBasketballRequest(String userId, String purchaseSource, String purchaseData) {
        this.userId = userId;
        this.purchaseSource = purchaseSource;
        this.purchaseData = purchaseData;
    }

    @RequestParameter
    public String getUserId() {
        return userId;
    }

    @RequestParameter
    public String getPurchaseSource() {
        return purchaseSource;
    }

    @RequestParameter
    public String getPurchaseData() {
        return purchaseData;
    }

    @Override
    @RequestParameter
    public String getAction() {
        return PURCHASE_FASTDRAW_BASIC_FOR_BASKETBALL;
    }
}
