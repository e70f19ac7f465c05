/*
 * Orders three product levels by declaration, TRIAL lowest and ADVANCED highest, with localized
 * labels from getString returned by toString and getDescription, while the lookups by text match
 * the constant names instead.
 */
package com.wellarel.commons.dictionary;

import static com.wellarel.commons.dictionary.DictionaryStrings.getString;

import com.wellarel.commons.util.EnumList;

import java.util.Collections;
import java.util.List;

public enum ProductLevel {

    TRIAL(getString("trial")),
    BASIC(getString("basic")),
    ADVANCED(getString("advanced")),
    ;

    private final String name;
    private static EnumList<ProductLevel> list = new EnumList<ProductLevel>(ProductLevel.class);


    ProductLevel( /* NOT NULL */String name ) {
        this.name = name;
    }


    public static ProductLevel getByIndex( int n ) {
        return list.get(n);
    }


    public static List<ProductLevel> toArrayList() {
        return list.toArrayList();
    }


    public static List<ProductLevel> toReverseArrayList() {
        List<ProductLevel> a = list.toArrayList();
        Collections.reverse(a);
        return a;
    }


    /**
     * Matches the constant name, not the localized label, ignoring case: "basic" gives 1, and an
     * unknown level gives -1.
     */
    public static int getOrdinal( String level ) {
        for ( ProductLevel p : ProductLevel.values() ) {
            if ( level.equalsIgnoreCase(p.name()) ) {
                return p.ordinal();
            }
        }
        return -1;
    }


    @Override
    public final String toString() {
        return name;
    }


    public final String getDescription() {
        return name;
    }


    /**
     * Compares ordinals, so BASIC.iSEqualOrBetter(TRIAL) and BASIC.iSEqualOrBetter(BASIC) are true
     * while TRIAL.iSEqualOrBetter(BASIC) is false.
     */
    public boolean iSEqualOrBetter( ProductLevel pl ) {
        if ( pl.ordinal() <= this.ordinal() ) {
            return true;
        }
        else {
            return false;
        }
    }


    /**
     * Maps four extra level names to ADVANCED ignoring case; any other text goes to valueOf, which
     * is case-sensitive and throws IllegalArgumentException, so "BASIC" works but "basic" throws.
     */
    public static ProductLevel safeValueOf(String productLevelString) {
		ProductLevel result = TRIAL;
		
		if (productLevelString.toUpperCase().equals("BLACK")) {
			result = ADVANCED;
		}
		else if (productLevelString.toUpperCase().equals("PRO")) {
			result = ADVANCED;
		}
		else if (productLevelString.toUpperCase().equals("PREMIERE")) {
			result = ADVANCED;
		}
		else if (productLevelString.toUpperCase().equals("ELITE")) {
			result = ADVANCED;
		}
		else {
			result = valueOf(productLevelString);
		}
		
		return result;
	}

}
