package com.wellarel.commons.print.template;

import org.simpleframework.xml.Attribute;

/**
 * a Row represents one row in a table.
 * 
 */
public class Row {
	/**
	 * value that will be entered into the table cell.
	 */
	@Attribute(required = true)
	public String value;

	/**
	 * name of a font to be used for this row.
	 */
	@Attribute(required = false)
	public String font;
	
	/** Font resolved from the font name. */
	private Font rowfont;
	
	/**
	 * title of this row; names in it are resolved.
	 */
	@Attribute(required = false)
	public String title;

	/**
	 * alignment of this row.
	 */
	@Attribute(required = false)
	public String align;

	public void resolve(LayoutTemplate template, Resolver r) {

		if (title != null) {
			title = r.resolveText(title);
		}
		if (font != null) {
			rowfont = template.getFont(font,r);
		}
	}

	public Row copy() {
		Row row = new Row();
		row.value = value;
		row.font = font;
		row.rowfont = rowfont;
		row.title = title;
		row.align = align;
		return row;
	}

	public Font getRowfont() {
		return rowfont;
	}

}
