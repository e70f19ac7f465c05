/*
 * Top-level vertical flow of a template's contents, with an optional page style and a 72-point
 * minimum space allowance. Page sources inside the flow can be turned into whole pages of their
 * own.
 */
package com.wellarel.commons.print.template;

import com.wellarel.commons.print.engine.Page;
import com.wellarel.commons.print.engine.PageSource;

import java.awt.print.PageFormat;
import java.util.ArrayList;

import org.simpleframework.xml.Attribute;

public class Contents extends VerticalFlow {
    public Contents() {
    }

    @Attribute(required = false)
    public String pageStyle;

    @Override
    protected int minSpaceAllowance() {
        return 72;
    }

    public boolean startsWithPageSource() {
        int i = 0;
        // Skips the primitives already validated to find the first one still pending.
        for (i = 0; i < primitives.size(); i++) {
            if (!primitives.get(i).validated) break;
        }
        return i < primitives.size() && primitives.get(i) instanceof PageSource;
    }


    public java.util.List<Page> validatePageSources(int startNumber, PageFormat pageFormat) {
        java.util.List<Page> pages = new ArrayList<Page>();
        int i = 0;
        for (i = 0; i < primitives.size(); i++) {
            if (!primitives.get(i).validated) break;
        }
        // A page source may need several calls: i advances only once the source reports itself
        // validated. Page numbers continue from startNumber plus the pages already gathered.
        while(i < primitives.size() && primitives.get(i) instanceof PageSource)
        {
            PageSource ps = (PageSource) primitives.get(i);
            pages.addAll(ps.validatePages(startNumber + pages.size(), pageFormat));
            if (primitives.get(i).validated) i++;
        }
        // The flow counts as done only when every primitive has been consumed.
        this.validated = i == primitives.size();
        return pages;
    }
}
