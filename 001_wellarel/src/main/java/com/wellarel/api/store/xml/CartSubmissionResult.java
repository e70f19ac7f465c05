package com.wellarel.api.store.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * The outcome of a submitted cart: its guid, and whether it is paid (or why not).
 */
@Root(strict = false)
public class CartSubmissionResult {

    @Attribute(required = false)
    private String cartGuid;

    @Attribute
    private boolean paid;

    @Attribute(required = false)
    private String message;

    public CartSubmissionResult() {
    }

    public CartSubmissionResult(String cartGuid, boolean paid, String message) {
        this.cartGuid = cartGuid;
        this.paid = paid;
        this.message = message;
    }

    public String getCartGuid() {
        return cartGuid;
    }

    public boolean isPaid() {
        return paid;
    }

    public String getMessage() {
        return message;
    }
}
