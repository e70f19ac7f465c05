/*
 * Supplies the validated pages for a given page format and remaining width.
 */
package com.wellarel.commons.print.engine;

import java.awt.print.PageFormat;
import java.util.List;

public interface PageSource {

	List<Page> validatePages(int estimatedRemainingWidth, PageFormat pageFormat);

}
