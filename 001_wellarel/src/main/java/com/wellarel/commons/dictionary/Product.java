/*
 * Defines the fixed set of products, each with an internal name that toString returns, a
 * description looked up through getString, a display name, a trial flag and a product URL. A
 * separate immutable bidirectional map ties some products to external numeric IDs, so getProductID
 * and fromProductId translate in both directions through one table. Products left out of that map,
 * such as ZERO or FASTSTORE, have no ID.
 */
package com.wellarel.commons.dictionary;

import static com.wellarel.commons.dictionary.DictionaryStrings.getString;

import com.google.common.collect.BiMap;
import com.google.common.collect.ImmutableBiMap;

import java.util.Map;

public enum Product {


    ZERO("Unused", getString("unused")),
    /**
     * The only constant built with the trial constructor, so it is the only product whose
     * getAllowTrial returns true.
     */
    FASTDRAW("FastDraw", getString("fast.draw"), true, "http://www.sportsvendor.example/support/trialfastdraw"),
    /**
     * FASTSCOUT displays as a classic variant while FASTSCOUT2 displays under FASTSCOUT's internal
     * name, so display names do not identify a product; use getName or the constant itself.
     */
    FASTSCOUT("FastScout", getString("fast.scout"), "FastScout Classic"),
    FASTSTATS("FastStats", getString("fast.stats")),
    FASTPLAN("FastPlan", getString("fast.plan")),
    FASTRECRUIT("FastRecruit", getString("fast.recruit")),
    GAMEDAY("GameDay", getString("gameday")),
    FASTSTORE("FastStore", getString("fast.store")),
    FASTFRONTOFFICE("FastFrontOffice", getString("fast.front.office")),
    JDBC_BASKETBALL_EDITOR("JDBCBasketballEditor", getString("jdbc.basketball.stats.editor")),
    FASTDRAWTABLET("FastDrawTablet", getString("fast.draw.tablet")),
    FASTANALYTICS("FastAnalytics", getString("fast.analytics")),
    FASTVIEW("FastView", getString("fast.view")),
    FASTVIEWADMIN("FastViewAdmin", getString("fast.view.admin")),
    SCOUT2_BASKETBALL_EDITOR("Scout2BasketballEditor", getString("scout2.basketball.stats.editor")),
    FASTSCOUT2("FastScout2", getString("fast.scout2"), "FastScout"),
    FASTACCESS("FastAccess", getString("fast.access"), "FastAccess");
    private final String name;
    private final String description;
    private final boolean allowTrial;
    private final String productURL;
    private final String displayName;

    // external numeric product IDs, looked up in both directions
    private static final BiMap<Product, Integer> productIDMap = ImmutableBiMap.<Product, Integer>builder()
            .put(FASTDRAW, 1)
            .put(FASTSCOUT, 2)
            .put(FASTSTATS, 3)
            .put(FASTPLAN, 4)
            .put(FASTDRAWTABLET, 8)
            .put(FASTRECRUIT, 16)
            .put(GAMEDAY, 32)
            .put(FASTANALYTICS, 64)
            .put(FASTVIEW, 128)
            .put(FASTVIEWADMIN, 256)
            .put(FASTSCOUT2, 512)
            .put(FASTACCESS, 1024)
            .build();

    /**
     * Sets no trial, the default products URL, and reuses the internal name as the display name.
     */
    Product( /* NOT NULL */String name, /* NOT NULL */String description ) {
        this.name = name;
        this.description = description;
        this.allowTrial = false;
        this.productURL = "http://www.sportsvendor.example/products/";
        this.displayName = name;
    }


    /**
     * Same defaults as the two-argument constructor, but with a display name that can differ from
     * the internal name.
     */
    Product( /* NOT NULL */String name, /* NOT NULL */String description, String displayName ) {
        this.name = name;
        this.description = description;
        this.allowTrial = false;
        this.productURL = "http://www.sportsvendor.example/products/";
        this.displayName = displayName;
    }


    Product( /* NOT NULL */String name, /* NOT NULL */String description, boolean allowTrial, String productURL ) {
        this.name = name;
        this.description = description;
        this.allowTrial = allowTrial;
        this.productURL = productURL;
        this.displayName = name;
    }


    @Override
    public final String toString() {
        return name;
    }


    public final String getName() {
        return this.name;
    }


    public final String getDescription() {
        return this.description;
    }


    public final boolean getAllowTrial(){
    	return this.allowTrial;
    }
    
    public final String getProductURL(){
    	return this.productURL;
    }
    
    
    public final String getDisplayName() {
        return this.displayName;
    }


    /**
     * Returns null rather than throwing for products missing from the ID map, for example ZERO or
     * FASTSTORE.
     */
    public final Integer getProductID() {
        return productIDMap.get(this);
    }

    
    /**
     * Hands out the shared table itself; it is immutable, so a caller that tries to change it gets
     * an UnsupportedOperationException instead of altering lookups.
     */
    public static Map<Product, Integer> getProductIDMap() {
        return productIDMap;
    }
    

    /**
     * Looks the ID up in the inverse view; an ID with no product, such as 5 between FASTPLAN's 4
     * and FASTDRAWTABLET's 8, yields null.
     */
    public static Product fromProductId( /* NOT NULL */Integer productId ) {
        return productIDMap.inverse().get(productId);
    }


}
