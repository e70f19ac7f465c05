package com.wellarel.commons.dictionary;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Job 26: products, product levels and sports with their localised names.
 */
class DictionaryTest {

    @Test
    void namesAndLookups() {
        assertEquals("FastDraw Tablet", Product.FASTDRAWTABLET.getDescription());
        assertEquals("FastScout Classic", Product.FASTSCOUT.getDisplayName());
        assertEquals("FastAnalytics", Product.FASTANALYTICS.getDisplayName());
        assertEquals(Product.FASTSCOUT2, Product.fromProductId(0x200));
        assertEquals(Integer.valueOf(0x400), Product.FASTACCESS.getProductID());

        assertEquals("Basic", ProductLevel.BASIC.toString());
        assertEquals(ProductLevel.ADVANCED, ProductLevel.safeValueOf("Elite"));
        assertEquals(ProductLevel.ADVANCED, ProductLevel.getByIndex(ProductLevel.getOrdinal("advanced")));

        assertEquals("Field Hockey", Sport.FIELDHOCKEY.getDescription());
        assertEquals("FieldHockey", Sport.FIELDHOCKEY.getName());
        assertEquals(Sport.VOLLEYBALL, Sport.getByIndex(Sport.VOLLEYBALL.ordinal()));
    }
}
