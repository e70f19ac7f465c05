/*
 * Holds the redemption code returned for a cart as one required XML attribute. The no-arg
 * constructor lets Simple XML build an instance when reading, and the other constructor fills the
 * code directly.
 */
package com.wellarel.api.store.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class GetRedemptionCodeForCartResult {

    @Attribute
    private String redemptionCode;

    public GetRedemptionCodeForCartResult() {
    }

    public GetRedemptionCodeForCartResult(String redemtionCode)
    {
        this.redemptionCode = redemtionCode;
    }

    public String getRedemptionCode() {
        return redemptionCode;
    }

    public void setRedemptionCode(String redemptionCode) {
        this.redemptionCode = redemptionCode;
    }
    
    
}
