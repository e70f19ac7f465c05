package com.wellarel.commons.license;

import java.util.Date;

/**
 * A licensed product as the licence describes it.
 */
public interface IProduct {
	/**
	 * @return true once the product's licence has run out
	 */
	boolean hasExpired();

	/**
	 * @return the date the product's licence runs out
	 */
	Date getOffsetExpires();
}
