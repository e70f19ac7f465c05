/*
 * One renewal line (SKU, expiration date, quantity, asset id and accountSalesforceId), all as XML
 * attributes that Simple XML requires when reading. The no-arg constructor serves that reading,
 * and the other constructor fills every field at once.
 */
package com.wellarel.api.store.xml;

import java.util.Date;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root
public class RenewalItem {

    @Attribute
    int skuId;
    
    @Attribute
    Date expirationDate;
    
    @Attribute
    int quantity;
    
    @Attribute
    String assetId;
    
    @Attribute
    String accountSalesforceId;
    
    public RenewalItem()
    {}
    
    /**
     * Stores each argument as given; nothing is checked, and the Date reference is kept rather
     * than copied.
     */
    public RenewalItem(int skuId, Date expirationDate, int quantity, String assetId, String accountSalesforceId)
    {
        this.skuId = skuId;
        this.expirationDate = expirationDate;
        this.quantity = quantity;
        this.assetId = assetId;
        this.accountSalesforceId = accountSalesforceId;
    }

    public int getSkuId() {
        return skuId;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getAssetId() {
        return assetId;
    }

    public String getAccountSalesforceId() {
        return accountSalesforceId;
    }
    
    
}
