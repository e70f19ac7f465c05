/*
 * Maps the XML answer to a code redemption with simple-xml: redeemed is a required attribute,
 * message an optional one, and strict = false skips unmapped content. The no-argument constructor
 * serves the reader.
 */
package com.wellarel.api.store.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * The outcome of redeeming a code: redeemed, or why not.
 */
@Root(strict = false)
public class RedeemCodeResult {

    @Attribute
    private boolean redeemed;

    @Attribute(required = false)
    private String message;

    public RedeemCodeResult() {
    }

    public RedeemCodeResult(boolean redeemed, String message) {
        this.redeemed = redeemed;
        this.message = message;
    }

    public boolean isRedeemed() {
        return redeemed;
    }

    public String getMessage() {
        return message;
    }
}
