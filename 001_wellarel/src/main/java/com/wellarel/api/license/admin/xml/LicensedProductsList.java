/*
 * Wraps licensed products for XML under a root named licencedProducts, each product written as a
 * product element with no wrapper. The list keeps the order it was given, and no sort is applied
 * even though LicensedProduct is Comparable. getProducts hands out a read-only view, while get and
 * iterator read the backing list directly.
 */
package com.wellarel.api.license.admin.xml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Documents must use the root name exactly as spelled here to be read back.
 */
@Root(name = "licencedProducts")
public class LicensedProductsList {

    @ElementList(inline = true, entry = "product", required = false, type = LicensedProduct.class)
    private List<LicensedProduct> products;

    @SuppressWarnings("unused")
    private LicensedProductsList() {
        products = new ArrayList<LicensedProduct>();
    }

    public LicensedProductsList(List<LicensedProduct> products) {
        this.products = products;

    }

    public List<LicensedProduct> getProducts() {
        return Collections.unmodifiableList(this.products);
    }

    public LicensedProduct get(int index) {
        return this.products.get(index);
    }

    public boolean isEmpty() {
        return this.products.isEmpty();
    }

    public int size() {
        return this.products.size();
    }

    public Iterator<LicensedProduct> iterator() {
        return this.products.iterator();
    }
}
