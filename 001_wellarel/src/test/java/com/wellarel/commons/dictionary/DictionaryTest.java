package com.wellarel.commons.dictionary;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Products looked up by id, product levels by the names that licences give them and by index.
 */
class DictionaryTest {

    @Test
    void lookups() {
        assertEquals(Product.FASTSCOUT2, Product.fromProductId(0x200));
        // The licence name "Elite" maps to ADVANCED. getOrdinal takes the lower-case name, which
        // leads back to the same level by index.
        assertEquals(ProductLevel.ADVANCED, ProductLevel.safeValueOf("Elite"));
        assertEquals(ProductLevel.ADVANCED, ProductLevel.getByIndex(ProductLevel.getOrdinal("advanced")));
    }
}
