/*
 * Maps a product XML element with Simple, where sku and name are required attributes and price and
 * description may be missing.
 */
package com.wellarel.api.license.client.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * A product the user can buy, as the licence server offers it.
 */
@Root
public class AvailableProduct {
    @Attribute
    private String sku;
    @Attribute
    private String name;
    /**
     * A missing price leaves the primitive float at its default, so an absent price and a price of
     * 0 both read as 0.0.
     */
    @Attribute(required = false)
    private float price;
    @Attribute(required = false)
    private String description;

    public String getSku() {
        return sku;
    }

    public String getName() {
        return name;
    }

    public float getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }
}
