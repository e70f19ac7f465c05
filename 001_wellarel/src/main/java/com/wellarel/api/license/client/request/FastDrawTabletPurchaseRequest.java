/*
 * Request for the tablet purchase action, carrying a user id, SKU string, purchase source and
 * purchase data, all as required parameters. The nested ProductSKU enum lists the purchasable
 * entries with their SKU, external id, display name, price, message and transaction type. It also
 * offers case-insensitive lookup by SKU or by external id. The request itself stores the SKU as
 * plain text and does not consult the enum.
 */
package com.wellarel.api.license.client.request;

import com.wellarel.api.transaction.client.TransactionType;

public class FastDrawTabletPurchaseRequest extends AbstractClientRequest {

    public static final String FASTDRAW_TABLET_PURCHASE_REQUEST = "fastdraw-tablet-purchase-request";
    /**
     * Fixed expiration date kept as yyyy-MM-dd text; nothing in this class parses or compares it.
     */
    public static final String FASTDRAW_TABLET_SEASONPASS_EXPIRATION_DATE = "2014-06-30";

    /**
     * Each entry's val runs from 1 to 4 in declaration order. SKUs use hyphens; the first three
     * external ids use underscores, while the trial entry repeats its SKU as its external id.
     */
    public static enum ProductSKU {

        FASTDRAW_SUITE(
                1,
                "FM-DRAW-COMPLETE",
                "FM_DRAW_COMPLETE",
                "FastDraw ",
                89.99F,
                "For 1 year subscription",
                TransactionType.ProductPurchase),
        FASTDRAW_TABLET_SEASONPASS(
                2,
                "FM-DRAW-SEASONPASS",
                "FM_DRAW_SEASONPASS",
                "FastDraw for iPad only",
                24.99F,
                "For 1 year subscription",
                TransactionType.ProductPurchase),
        /**
         * Priced at zero with a null message, so getMessage can return null for this entry.
         */
        PREMIUM_SUBSCRIPTION(
                3,
                "FM-PREMIUM-SUBSCRIPTION",
                "FM_PREMIUM_SUBSCRIPTION",
                "1 Month Premium Content Subscription",
                0.0F,
                null,
                TransactionType.ContentSubscription),
        /**
         * Also priced at zero, but its message is empty rather than null, and it is the only entry
         * with TransactionType.Misc.
         */
        FASTDRAW_ADVANCED_TRIAL(
                4,
                "FM-FASTDRAWIPADTRIAL",
                "FM-FASTDRAWIPADTRIAL",
                "FastDraw iPad Advanced Trial",
                0.0F,
                "",
                TransactionType.Misc),;

        private final int val;
        private final String sku;
        private final String externalId;
        private final String name;
        private final String message;
        private final float price;
        private final TransactionType transactionType;

        /**
         * Price comes before message in the arguments, the reverse of the field order, so
         * positional edits to the entries must follow this signature.
         */
        ProductSKU(
                int val,
                String sku,
                String externalId,
                String name,
                float price,
                String message,
                TransactionType transactionType) {
            this.val = val;
            this.sku = sku;
            this.externalId = externalId;
            this.name = name;
            this.price = price;
            this.message = message;
            this.transactionType = transactionType;
        }

        /**
         * Scans values() in order, ignoring case, and returns null when nothing matches, including
         * for a null argument, since equalsIgnoreCase(null) is false. For example,
         * getBySKU("fm-draw-complete") yields FASTDRAW_SUITE, but "FM_DRAW_COMPLETE" finds nothing
         * here and matches only through getByExternalId.
         */
        public static ProductSKU getBySKU(String s) {
            for (ProductSKU productSKU : values())
                if (productSKU.sku.equalsIgnoreCase(s))
                    return productSKU;

            return null;
        }

        /**
         * Same scan against externalId; for the trial entry the external id equals the SKU, so
         * both lookups return it for the same string.
         */
        public static ProductSKU getByExternalId(String s) {
            for (ProductSKU productSKU : values())
                if (productSKU.externalId.equalsIgnoreCase(s))
                    return productSKU;

            return null;
        }


        public int getVal() {
            return val;
        }

        public String getSku() {
            return sku;
        }

        public String getExternalId() {return externalId; }
        public String getName() {
            return name;
        }

        public float getPrice() {
            return price;
        }

        public String getMessage() {
            return message;
        }

        public TransactionType getTransactionType() {
            return transactionType;
        }

    }

    /**
     * purchaseSKU is free text sent as-is; nothing here checks it against ProductSKU.
     */
    private String userId;
    private String purchaseSKU;
    private String purchaseSource;
    private String purchaseData;

    /**
     * Public no-argument constructor leaves all four fields null for filling through the setters.
     */
    public FastDrawTabletPurchaseRequest() {
    }

    public FastDrawTabletPurchaseRequest(
            String userId,
            String purchaseSKU,
            String purchaseSource,
            String purchaseData
    ) {
        this.userId = userId;
        this.purchaseSKU = purchaseSKU;
        this.purchaseSource = purchaseSource;
        this.purchaseData = purchaseData;
    }

    @RequestParameter
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @RequestParameter
    public String getPurchaseSource() {
        return purchaseSource;
    }

    public void setPurchaseSource(String purchaseSource) {
        this.purchaseSource = purchaseSource;
    }

    @RequestParameter
    public String getPurchaseSKU() {
        return purchaseSKU;
    }

    public void setPurchaseSKU(String purchaseSKU) {
        this.purchaseSKU = purchaseSKU;
    }

    @RequestParameter
    public String getPurchaseData() {
        return purchaseData;
    }

    public void setPurchaseData(String purchaseData) {
        this.purchaseData = purchaseData;
    }

    @Override
    @RequestParameter
    public String getAction() {
        return FASTDRAW_TABLET_PURCHASE_REQUEST;
    }
}
