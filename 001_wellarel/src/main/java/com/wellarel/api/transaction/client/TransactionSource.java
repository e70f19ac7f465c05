/*
 * Lists where a transaction came from. Each source carries display text, which toString and
 * getName return. Helpers build a default opportunity name from an account name and the current
 * date.
 */
package com.wellarel.api.transaction.client;

import java.text.SimpleDateFormat;
import java.util.Date;

public enum TransactionSource {
	RENEWAL_PORTAL_SOURCE("Renewal Portal"),  
	LICENSING_AUTO_SOURCE("Licensing Auto Add-On"),
	SHOPPING_CART_SOURCE("Shopping Cart"),
	IOS_APPSTORE_SOURCE("iOS AppStore"),
	MANUAL_SOURCE("Manual"),
	ONSITE_EVENT_SOURCE("Onsite Event"),
	TEST("Test"),
	UNKNOWN("Unknown"),
	
	REDEMPTION_CODE("Redemption Code");
	
	private final String name;
	private TransactionSource(String s) {
		name = s;
	}

	@Override
	public final String toString() {
		return name;
	}
	public String getName() { return name;}

    public String getDefaultOppName(String accountName)
    {
        return getDefaultOppName(getName(), accountName);
    }
    
    /**
     * For example, account "Acme" and source "Shopping Cart" give "Acme (Shopping Cart on "
     * followed by the current date as yyyy-MM-dd in the default time zone and ")".
     */
    public static String getDefaultOppName(String sourceName, String accountName)
    {
        String oppName = String.format("%s (%s on %s)", accountName, sourceName, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        return oppName;
    }
}
