/*
 * Lists the supported sports with an internal name returned by toString, a localized description,
 * a short abbreviation, an iPad flag, and help and startup links. The constructors chain from two
 * to four to six arguments, each shorter form filling defaults, so most sports share the default
 * help URL and have no startup URL.
 */
package com.wellarel.commons.dictionary;

import static com.wellarel.commons.dictionary.DictionaryStrings.getString;

import com.wellarel.commons.util.EnumList;

public enum Sport {

    /**
     * ZERO uses the two-argument constructor, so its abbreviation is its name and its description
     * is a literal rather than a localized string.
     */
    ZERO("ZERO", "NO SPORT"),
    /**
     * BASKETBALL is the only sport with iPad support.
     */
    BASKETBALL("Basketball", getString("basketball"), "BB", true),
    FOOTBALL("Football", getString("football"), "FB", false, "http://www.sportsvendor.example/support/football-support", null),
    HOCKEY("Hockey", getString("hockey"), "HK", false),
    FIELDHOCKEY("FieldHockey", getString("field.hockey"), "FH", false),
    SOCCER("Soccer", getString("soccer"), "SC", false, "http://www.sportsvendor.example/support/soccer-support", null),
    LACROSSE("Lacrosse", getString("lacrosse"), "LC", false),
    RUGBY("Rugby", getString("rugby"), "RG", false),
    TENNIS("Tennis", getString("tennis"), "TN", false),
    VOLLEYBALL("Volleyball", getString("volleyball"), "VB", false, "http://www.sportsvendor.example/support/volleyball-support","http://www.sportsvendor.example/support/volleyball-startup-guide"),
    BASEBALL("Baseball", getString("baseball"), "BS", false),
    ;

    private final String name;
    private final String description;
    private final String abbreviation;
    private final boolean iPadSupport;
    private final String helpUrl;
    private final String startupUrl;

    private static EnumList<Sport> list = new EnumList<Sport>(Sport.class);
    /**
     * Kept a compile-time constant because an enum constructor may read a static field only when
     * it is a constant; otherwise the chained constructor could not use it.
     */
    private static final String DEFAULT_HELP_URL = "http://www.sportsvendor.example/support/";

    Sport( /* NOT NULL */String name, /* NOT NULL */String description, /* NOT NULL */String abbreviation, boolean iPadSupport, String helpUrl, String startupUrl ) {
        this.name = name;
        this.description = description;
        this.abbreviation = abbreviation;
        this.iPadSupport = iPadSupport;
        this.helpUrl = helpUrl;
        this.startupUrl = startupUrl;
    }


    Sport( /* NOT NULL */String name, /* NOT NULL */String description, /* NOT NULL */String abbreviation, boolean iPadSupport ) {
        this(name, description, abbreviation, iPadSupport, DEFAULT_HELP_URL, null);
    }


    Sport( /* NOT NULL */String name, /* NOT NULL */String description ) {
        this(name, description, name, false);
    }


    public static Sport getByIndex( int n ) {
        return list.get(n);
    }


    @Override
    public final String toString() {
        return name;
    }


    public String getName() {
        return this.name;
    }


    public final String getDescription() {
        return description;
    }


    public final String getAbbreviation() {
        return abbreviation;
    }


    public final boolean hasIPadSupport() {
        return iPadSupport;
    }


    public final String getHelpUrl() {
        return helpUrl;
    }

    /**
     * Returns null for every sport except VOLLEYBALL, the only constant given a startup link.
     */
    public String getStartupUrl(){
    	return startupUrl;
    }
}
