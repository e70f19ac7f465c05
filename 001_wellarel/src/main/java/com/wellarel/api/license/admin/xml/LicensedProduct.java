/*
 * Describes a licensed product for XML: its quantity, allocation counts, expiry, level and
 * optional features, as attributes and a feature element list. Instances come either from the
 * public constructor or from the Simple deserializer through the private constructor. Sorting by
 * compareTo orders products by name and sport combined into one string.
 */
package com.wellarel.api.license.admin.xml;

import com.wellarel.commons.dictionary.ProductLevel;
import com.wellarel.commons.license.xml.Feature;

import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class LicensedProduct implements Comparable<LicensedProduct> {
    @Attribute
    private int id;

    @Attribute
    private String name;

    @Attribute
    private String sport;

    @Attribute
    private int qty;

    /**
     * allocated and seatAllocations have no constructor parameter or setter, so they stay 0 on
     * objects built in code and get values only when read from XML.
     */
    @Attribute
    private int allocated;

    @Attribute
    private int seatAllocations;

    @Attribute
    private Date expires;

    @Attribute
    private ProductLevel productLevel;

    /**
     * Optional when reading; a missing attribute leaves the default 0 set at construction.
     */
    @Attribute(required = false)
    private int sportFeatureId;

    @ElementList(entry = "feature", required = false, type = Feature.class)
    private List<Feature> features;

    @SuppressWarnings("unused")
    private LicensedProduct() {
    }

    public LicensedProduct(int id,
                           String name,
                           String sport,
                           int qty,
                           Date expires,
                           ProductLevel productLevel,
                           int sportFeatureId) {
        this.id = id;
        this.name = name;
        this.sport = sport;
        this.qty = qty;
        this.expires = expires;
        this.productLevel = productLevel;
        this.sportFeatureId = sportFeatureId;
    }

    public Date getExpires() {
        return this.expires;
    }

    public int getId() {
        return this.id;
    }

    public String getProductName() {
        return this.name;
    }

    public String getSport() {
        return this.sport;
    }

    public int getQuantity() {
        return this.qty;
    }

    public ProductLevel getProductLevel() {
        return this.productLevel;
    }

    public int getSportFeatureId() {
        return this.sportFeatureId;
    }

    public void setSportFeatureId(int sportFeatureId) {
        this.sportFeatureId = sportFeatureId;
    }

    public int getAllocated() {
        return this.allocated;
    }

    public int getSeatAllocations() {
        return this.seatAllocations;
    }

    /**
     * True only when the current time is strictly later than expires; at the exact instant of
     * expiry it is still false.
     */
    public boolean isExpired() {
        return (new Date()).after(this.expires);
    }

    public List<Feature> getFeatures() {
        return features;
    }

    public void setFeatures(List<Feature> features) {
        this.features = features;
    }
    

    /**
     * Compares "name sport" strings: "Pro Football" sorts before "Pro Hockey" since 'F' precedes
     * 'H'. The comparison is case-sensitive, so an uppercase initial sorts before any lowercase
     * one.
     */
    @Override
    public int compareTo(LicensedProduct lp) {
        String fullName1 = String.format("%s %s", getProductName(), getSport());
        String fullName2 = String.format("%s %s", lp.getProductName(), lp.getSport());
        return fullName1.compareTo(fullName2);
    }
}
