/*
 * Enumerates the products known to the licensing code, each with a programmatic name, a localized
 * description, a display name, a trial flag and a product URL fixed at construction. A Guava
 * ImmutableBiMap is filled once, after all constants exist, and gives numeric IDs to twelve of the
 * seventeen constants. It is read in both directions: getProductID looks a constant up, and
 * fromProductId uses the inverse view. Constants without an entry report no ID.
 */
package com.wellarel.commons.dictionary;

import com.google.common.collect.BiMap;
import com.google.common.collect.ImmutableBiMap;

import java.util.Map;

public enum Product {

    /**
     * ZERO has no entry in productIDMap, so its getProductID returns null, as do FASTSTORE,
     * FASTFRONTOFFICE and the two basketball editor constants.
     */
    ZERO("Unused",DictionaryStrings.getString("unused")),
    /**
     * Only this constant uses the four-argument constructor, so it alone has allowTrial true and
     * its own URL; every other constant gets the shared products URL.
     */
    FASTDRAW("FastDraw", DictionaryStrings.getString("fast.draw"), true, "http://www" +
            ".vendor.example/support/trialfastdraw"),
    /**
     * Name and display name differ here: toString and getName give "FastScout" while
     * getDisplayName gives "FastScout Classic"; FASTSCOUT2 in turn displays as "FastScout".
     */
    FASTSCOUT("FastScout",DictionaryStrings.getString("fast.scout"),"FastScout Classic"),
    FASTSTATS("FastStats",DictionaryStrings.getString("fast.stats")),
    FASTPLAN("FastPlan",DictionaryStrings.getString("fast.plan")),
    FASTRECRUIT("FastRecruit",DictionaryStrings.getString("fast.recruit")),
    GAMEDAY("GameDay",DictionaryStrings.getString("gameday")),
    FASTSTORE("FastStore",DictionaryStrings.getString("fast.store")),
    FASTFRONTOFFICE("FastFrontOffice",DictionaryStrings.getString("fast.front.office")),
    JDBC_BASKETBALL_EDITOR("JDBCBasketballEditor",DictionaryStrings.getString("jdbc.basketball.stats.editor")),
    FASTDRAWTABLET("FastDrawTablet",DictionaryStrings.getString("fast.draw.tablet")),
    FASTANALYTICS("FastAnalytics",DictionaryStrings.getString("fast.analytics")),
    FASTVIEW("FastView",DictionaryStrings.getString("fast.view")),
    FASTVIEWADMIN("FastViewAdmin",DictionaryStrings.getString("fast.view.admin")),
    SCOUT2_BASKETBALL_EDITOR("Scout2BasketballEditor",DictionaryStrings.getString("scout2.basketball.stats.editor")),
    FASTSCOUT2("FastScout2",DictionaryStrings.getString("fast.scout2"),"FastScout"),
    FASTACCESS("FastAccess",DictionaryStrings.getString("fast.access"),"FastAccess"),

    ;

    private final String name;
    private final String description;
    private final boolean allowTrial;
    private final String productURL;
    private final String displayName;
    private static final BiMap<Product, Integer> productIDMap;

    static {
        // Enum static initializers run after every constant is constructed, so the keys are never
        // null here; build() rejects a repeated product or a repeated ID, which keeps the inverse
        // lookup one-to-one.
        ImmutableBiMap.Builder<Product, Integer> builder = ImmutableBiMap.builder();
        builder.put(FASTDRAW, 0x01);
        builder.put(FASTSCOUT, 0x02);
        builder.put(FASTSTATS, 0x03);
        builder.put(FASTPLAN, 0x04);
        builder.put(FASTDRAWTABLET, 0x08);
        builder.put(FASTRECRUIT, 0x10);
        builder.put(GAMEDAY, 0x20);
        builder.put(FASTANALYTICS, 0x40);
        builder.put(FASTVIEW, 0x80);
        builder.put(FASTVIEWADMIN, 0x0100);
        builder.put(FASTSCOUT2, 0x0200);
        builder.put(FASTACCESS,0x0400);
        productIDMap = builder.build();
    }

    /**
     * Constructor arguments are evaluated when the enum class initializes, so each description is
     * looked up once and then fixed.
     */
    Product(String name, String description) {
        this.name = name;
        this.description = description;
        this.allowTrial = false;
        this.productURL = "http://www.vendor.example/products/";
        this.displayName = name;
    }
    Product(String name, String description,String displayName) {
        this.name = name;
        this.description = description;
        this.allowTrial = false;
        this.productURL = "http://www.vendor.example/products/";
        this.displayName = displayName;
    }
    Product(String name, String description, boolean allowTrial, String productURL) {
        this.name = name;
        this.description = description;
        this.allowTrial = allowTrial;
        this.productURL = productURL;
        this.displayName = name;
    }

	/**
	 * Returns the programmatic name, so string conversion gives "FastDraw" rather than the
	 * constant name FASTDRAW.
	 */
	public final String toString() {
		return name;
	}

    public final String getName() {
        return name;
    }

    public final String getDescription() {
        return description;
    }

    public final boolean getAllowTrial() {
        return allowTrial;
    }

    public final String getProductURL() {
        return productURL;
    }

    /**
     * Returns null for constants absent from the map, e.g. FASTSTORE, so a caller unboxing the
     * result into an int would throw.
     */
    public final Integer getProductID() {
        return productIDMap.get(this);
    }

    public final String getDisplayName() {
        return displayName;
    }

    /**
     * Hands out the immutable bimap itself, so any attempt to modify it throws
     * UnsupportedOperationException.
     */
    public static Map<Product, Integer> getProductIDMap() {
        return productIDMap;
    }

    /**
     * Looks the ID up in the inverse view, so fromProductId(0x0200) gives FASTSCOUT2 and an ID
     * with no entry, such as 0x05, gives null.
     */
    public static Product fromProductId(Integer id) {
        return productIDMap.inverse().get(id);
    }
}
