/*
 * Describes one table column by its XML attributes. resolve turns the title into resolved text and
 * looks up the named font through the template; until resolve runs, getColumnfont returns null.
 */
package com.wellarel.commons.print.template;

import org.simpleframework.xml.Attribute;

public class Column {
    public Column() {
    }

    @Attribute(required = true)
    public String value;

    @Attribute(required = false)
    public String font;
    private Font columnfont;

    @Attribute(required = false)
    public String title;

    @Attribute(required = false, name = "width")
    public String widthSpec;

    @Attribute(required = false)
    public String align;

    public void resolve(LayoutTemplate template, Resolver resolver) {
        if (title != null) {
            title = resolver.resolveText(title);
        }

        if (font != null) {
            columnfont = template.getFont(font, resolver);
        }
    }

    /**
     * Field-by-field copy that carries over the resolved font object and the title as it currently
     * stands.
     */
    public Column copy() {
        Column c = new Column();
        c.value = value;
        c.font = font;
        c.columnfont = columnfont;
        c.title = title;
        c.align = align;
        c.widthSpec = widthSpec;
        return c;
    }

    public Font getColumnfont() {
        return columnfont;
    }
}
