/*
 * Lays out and draws a table of HTML cells for a print template. resolve turns the attribute
 * strings into a grid of cells, either from a literal cells list or by walking a collection named
 * by in, with each element bound under item and expanded through row or column specifiers. It
 * stores one Rectangle of Text cells per row in blocks, with the group header block first.
 * validate then sizes columns and rows; when the page runs out it returns a copy holding the rows
 * that fit, and this table keeps the remaining rows from startRow on. render draws the header
 * blocks, then rows startRow to endRow, then the separators.
 */
package com.wellarel.commons.print.template;

import com.wellarel.commons.text.HtmlUtils;
import com.wellarel.commons.text.Renderer;
import com.wellarel.commons.util.ArrayList2D;
import com.wellarel.commons.util.CancelledException;

import java.awt.Graphics2D;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class Table extends Primitive {
	public Table() {
	}
	
	/**
	 * Sets width directly, but validateImpl and validate both replace it with
	 * processWidth(widthSpec, ...), so this value lasts only until validation.
	 */
	public Table(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
	
	/**
	 * Raw width attribute; processWidth turns it into the pixel width held in width, measured
	 * against the width the container has available.
	 */
	@Attribute(required = false, name = "width")
	public String widthSpec = null;
	@CopyValidated
	private int width = 0;
	@Attribute(required = false)
	public int height = 0;
	@Attribute(required = false)
	public int rowspacing = 0;
	@Attribute(required = false)
	public int colspacing = 0;
	/**
	 * Four comma-separated integers in java.awt.Insets order: top, left, bottom, right. Fewer than
	 * four entries makes the indexing throw, and a non-integer entry makes parseInt throw
	 * NumberFormatException.
	 */
	@Attribute(required = false)
	public String tablemargins = "0,0,0,0";
	@Attribute(required = false)
	public String cellmargins = "0,0,0,0";
	
	@Attribute(required = true)
	public String font;
	@Attribute(required = false)
	public String headerfont;
	
	@Attribute(required = false)
	public String textcolor;
	@Attribute(required = false)
	public String headertextcolor;
	@Attribute(required = false)
	public String headercolor = "FFFFFF";
	@Attribute(required = false)
	public String oddcolor = "FFFFFF";
	@Attribute(required = false)
	public String evencolor = "FFFFFF";
	
	/**
	 * Resolved to a string array; a single value becomes a one-by-one grid. When null, resolve
	 * builds the grid from in and item instead.
	 */
	@Attribute(required = false)
	public String cells;				// todo: If we need to dynamically construct this it should be made an element
	
	/**
	 * item is the name each element of the in collection is bound to while row or column values
	 * are resolved; both must be set for resolveCompoundTable to build a grid.
	 */
	@Attribute(required = false)
	public String item;
	@Attribute(required = false)
	public String in;
	
	@ElementList(required = false, inline = true, entry = "row")
	public java.util.List<Row> rowSpecifiers = new ArrayList<Row>();
	@ElementList(required = false, inline = true, entry = "column")
	public java.util.List<Column> columnSpecifiers = new ArrayList<Column>();
	
	@Attribute(required = false)
	public String colheader;
	@Attribute(required = false)
	public String rowheader;
	
	/**
	 * Relative column weights. validateColumnWidths scales the weights not covered by a column
	 * widthSpec so that they fill the inner width, unless scalewidths resolves to false.
	 */
	@Attribute(required = false)
	public String colwidths;
	@Attribute(required = false)
	public String scalewidths;
	
	/**
	 * groupheaders is used only together with groupheaderspans: a non-empty span list with headers
	 * present produces one group header row, where group i covers the next groupHeaderSpans[i]
	 * columns.
	 */
	@Attribute(required = false)
	public String groupheaders;
	@Attribute(required = false)
	public String groupheaderspans;
	@Attribute(required = false)
	public String groupheadercolor = "FFFFFF";
	
	@Attribute(required = false)
	public int colseparation = 0;
	@Attribute(required = false)
	public String colseparationcolor;
	@Attribute(required = false)
	public int rowseparation = 0;
	@Attribute(required = false)
	public String rowseparationcolor;
	
	@Attribute(required = false)
	public String align = "left";
	@Attribute(required = false)
	public String rowheaderalign;		// todo: add these to subtable, segmentedbox etc.
	@Attribute(required = false)
	public String colheaderalign;
	
	@Attribute(required = false)
	public boolean rowseparationinheader = false;
	@Attribute(required = false)
	public boolean allcaps = false;
	
	@CopyValidated
	private ArrayList2D<String> table;
	@CopyValidated
	private boolean colhead;
	@CopyValidated
	private boolean rowhead;
	/**
	 * Unscaled column weights or widths. validatedCols holds the pixel widths that validate lays
	 * rows out with, and render uses them for separator positions.
	 */
	@CopyValidated
	private Integer[] cols;
	@CopyValidated
	private Integer[] validatedCols;
	@CopyValidated
	private boolean scaleWidths = true;
	
	/**
	 * Height of each validated row, indexed by grid row; validate and validateImpl refill it.
	 */
	@CopyValidated
	private Integer[] rows;
	@CopyValidated
	private String[] groupHeaders;
	@CopyValidated
	private Integer[] groupHeaderSpans;
	
	/**
	 * One Rectangle per rendered row. With group headers, index 0 is the group header and grid row
	 * r is at index r + 1; otherwise grid row r is at index r.
	 */
	@CopyValidated
	private ArrayList<Rectangle> blocks = new ArrayList<Rectangle>();
	
	@CopyValidated
	public java.awt.Color textColor;
	@CopyValidated
	public java.awt.Color headertextColor;
	@CopyValidated
	public java.awt.Color headerColor;
	@CopyValidated
	public java.awt.Color oddColor;
	@CopyValidated
	public java.awt.Color evenColor;
	@CopyValidated
	public java.awt.Color colseparationColor;
	@CopyValidated
	public java.awt.Color rowseparationColor;
	@CopyValidated
	public java.awt.Color groupheaderColor;
	
	@CopyValidated
	private Insets tableinsets;
	@CopyValidated
	private Insets cellinsets;
	
	@CopyValidated
	public Font textFont;
	@CopyValidated
	public Font headerFont;

	/**
	 * startRow and endRow bound the data blocks this table or page part covers, end exclusive.
	 * headerRows leading blocks are repeated by render above every part.
	 */
	@CopyValidated
	public int startRow = 0;
	@CopyValidated
	public int endRow = 0;
	@CopyValidated
	public int headerRows = 0;						// Total table header size (may include group header row)
	
	private String rowHeadMargins;			// Row heading margins adjusted for fact that row heading is first block in layout
	      
	/**
	 * Measures every cell with a Renderer, builds the row blocks and stacks them downward from the
	 * current height, adding each row's height as it goes.
	 */
	public void validateImpl(LayoutTemplate template, Resolver resolver, int remainingWidth) throws CancelledException
	{
		width = processWidth(widthSpec, remainingWidth);
		
		String[] ts = resolver.resolveStringArray(cells);
		// A single resolved value is treated as a one-by-one grid.
		if (ts.length == 1)
			table = new ArrayList2D<String>(1, 1, ts[0]);
		else
			table = new ArrayList2D<String>(ts);

		colhead = resolver.resolveBoolean(colheader);
		rowhead = resolver.resolveBoolean(rowheader);

		cols = resolver.resolveIntegerArray(colwidths);
		
		// Spans are dropped when they are empty or when no header texts are given, so groupHeaders
		// is non-null only alongside usable spans.
		if (groupheaderspans != null)
		{
			groupHeaderSpans = resolver.resolveIntegerArray(groupheaderspans);
			if (groupHeaderSpans.length > 0 && groupheaders != null)
				groupHeaders = resolver.resolveStringArray(groupheaders);
			else
				groupHeaderSpans = null;
		}
		
		String[] t = tablemargins.split(",");
		tableinsets = new Insets(Integer.parseInt(t[0]), Integer.parseInt(t[1]), 
				 			     Integer.parseInt(t[2]), Integer.parseInt(t[3]));

		String[] m = cellmargins.split(",");
		cellinsets = new Insets(Integer.parseInt(m[0]), Integer.parseInt(m[1]), 
					            Integer.parseInt(m[2]), Integer.parseInt(m[3]));
		
		int adjustedwidth = width - tableinsets.left - tableinsets.right;

		// Scales the weights to fill the inner width. For example, weights {1,2,1} with an
		// adjusted width of 400 give a factor of 100 and widths {100,200,100}.
		if (cols.length > 0)
		{
			double normalization = ((double) adjustedwidth) / sum(cols);
			Integer[] tmp = new Integer[cols.length];
			for (int c = 0; c < tmp.length; c++)
				tmp[c] = (int) (cols[c] * normalization);
			validatedCols = tmp;
		}
		else
			validatedCols = new Integer[] { adjustedwidth / table.getColumnCount() };
		
		textColor = template.getColor(textcolor, resolver);
		headertextColor = template.getColor(headertextcolor, resolver);
		headerColor = template.getColor(headercolor, resolver);
		oddColor = template.getColor(oddcolor, resolver);
		evenColor = template.getColor(evencolor, resolver);
		colseparationColor = template.getColor(colseparationcolor, resolver);
		rowseparationColor = template.getColor(rowseparationcolor, resolver);
		groupheaderColor = template.getColor(groupheadercolor, resolver);
		
		textFont = template.getFont(font, resolver);
		headerFont = template.getFont(headerfont, resolver);

		if (groupHeaders != null)
		{
			Rectangle block = new Rectangle();
			block.bgColor = groupheaderColor;
			
			int left = tableinsets.left;
			int col = 0;
			int h = 0;
			for (int i = 0; i < groupHeaders.length; i++)
			{
				int groupWidth = 0;
				// The span is clamped to the known columns, so a span running past the last column
				// adds nothing for the missing ones.
				for (int j = 0; j < groupHeaderSpans[i] && (col + j) < validatedCols.length; j++)
					groupWidth += validatedCols[col + j];
				
				String html = resolver.resolveText(groupHeaders[i]);
				Renderer renderer = new Renderer();
				renderer.setFont(headerFont, template);
				renderer.setMargins(cellinsets);				
				renderer.setAlignment(align);
				renderer.setWidth(groupWidth);
				renderer.setHtml(html);
				renderer.setAllCaps(allcaps);
				renderer.layout(Integer.MAX_VALUE);
				
				// The rendered height is truncated and then one is added, so a height of 14.6
				// becomes 15 and the cell is never shorter than its text.
				int hh = 1 + (int) renderer.getHeight();
				block.add(new Text(renderer, headertextColor, left, tableinsets.top, groupWidth, hh));
				h = Math.max(h, hh);

				left += groupWidth;
				col += groupHeaderSpans[i];
			}

			// The group header row also carries the table's top inset, so its block is taller than
			// its tallest cell.
			block.height = h + tableinsets.top;
			block.x = x;
			block.y = height;
			block.setWidth(width);
			block.validated = true;
			
			height += block.height;
			blocks.add(block);
		}

		rows = new Integer[table.getRowCount()];
		
		boolean even = true;
		int lastContent = 0;
		for (int r = 0; r < rows.length; r++)
		{
			Rectangle block = new Rectangle();
			
			boolean hasContent = false;
			int h = 0;		// row height
			for (int c = 0; c < table.getColumnCount(); c++)
			{
				boolean isEmptyCell = false;
				String html = resolver.resolveText(table.get(r, c));
				if (HtmlUtils.hasContent(html))
					hasContent = true;
				else
				{
					html = "<html>&nbsp;";
					isEmptyCell = true;
				}

				Renderer renderer = new Renderer();
				// Cells in row 0 when column headers are on, and cells in column 0 when row
				// headers are on, use the header font.
				if ((r == 0 && colhead) || (c == 0 && rowhead))
					renderer.setFont(headerFont, template);
				else
					renderer.setFont(textFont, template);
				
				if (c == 0 && rowhead && rowheaderalign != null)
					renderer.setAlignment(rowheaderalign);
				else if (r == 0 && colhead && colheaderalign != null)
					renderer.setAlignment(colheaderalign);
				else
					renderer.setAlignment(align);
				
				// Columns beyond the known widths reuse the last width.
				Integer width = validatedCols[Math.min(c, validatedCols.length - 1)];
				renderer.setWidth(width);
				renderer.setMargins(cellinsets);				
				renderer.setHtml(html);
				renderer.setAllCaps(allcaps);
				renderer.layout(Integer.MAX_VALUE);
				
				int hh = 1 + (int) renderer.getHeight();
				if (isEmptyCell)
					renderer.clearLayout();
				
				if (r == 0 && colhead)
				{
					// Column header
					block.add(new Text(renderer, headertextColor, tableinsets.left + sum(validatedCols, c), tableinsets.top, width, hh));
					block.bgColor = headerColor;
					// Only the column header row takes the top inset, and it is added after the
					// cell is placed so that it counts toward the row height.
					hh += tableinsets.top;
				}
				else if (c == 0 && rowhead)
				{
					// Row header
					block.add(new Text(renderer, headertextColor, tableinsets.left + sum(validatedCols, c), 0, width, hh));
					block.bgColor = headerColor;
				}
				else
				{
					block.add(new Text(renderer, textColor, tableinsets.left + sum(validatedCols, c), 0, width, hh));
					// Stripes alternate with each grid row, including header rows, because even is
					// toggled for every row.
					block.bgColor = even ? evenColor : oddColor;
				}

				h = Math.max(h, hh);
			}

			block.x = x;
			block.y = height;
			block.setWidth(width);
			block.height = h;
			block.validated = true;
			rows[r] = h;
			
			height += h;
			blocks.add(block);
			even = !even;
			if (hasContent)
				lastContent = r;
		}
		
		// Data rows start after the column header row and the group header row, if present.
		headerRows = startRow = (colhead ? 1 : 0) + (groupHeaders != null ? 1 : 0);
		endRow = lastContent + 1;		// endRow is one past the last row with content

		// Remove extra rows
		for (int r = rows.length - 1; r > lastContent; r--)
			height -= rows[r];
	}

	/**
	 * Resolves the table.
	 */
	public Table resolve(LayoutTemplate template, Resolver resolver) throws CancelledException
	{
		// Turns the attribute strings into concrete values and cell blocks. Most values are only
		// overwritten when their attribute is present, so values set before are kept.
		super.resolve(template, resolver);
		
		if (colheader != null)
			colhead = resolver.resolveBoolean(colheader);
		if (rowheader != null)
			rowhead = resolver.resolveBoolean(rowheader);
		if (colwidths != null)
			cols = resolver.resolveIntegerArray(colwidths);
		if (scalewidths != null)
			scaleWidths = resolver.resolveBoolean(scalewidths);
		
		for (Row r : rowSpecifiers)
			r.resolve(template, resolver);
		for (Column c : columnSpecifiers)
			c.resolve(template, resolver);
		
		// Literal cells take priority. Otherwise the grid comes from the bound collection, and
		// resolveCompoundTable also sets cols.
		if (cells != null)
		{
			String[] ts = resolver.resolveStringArray(cells);
			if (ts.length == 1)
				table = new ArrayList2D<String>(1, 1, ts[0]);
			else
				table = new ArrayList2D<String>(ts);
			// An empty cols makes validateColumnWidths split the width equally between columns.
			if (cols == null)
				cols = new Integer[0];
		}
		else
			table = resolveCompoundTable(resolver);
		
		if (groupheaderspans != null)
		{
			groupHeaderSpans = resolver.resolveIntegerArray(groupheaderspans);
			if (groupHeaderSpans.length > 0 && groupheaders != null)
				groupHeaders = resolver.resolveStringArray(groupheaders);
			else
				groupHeaderSpans = null;
		}
		
		// Missing margins default to zero on all four sides.
		if (tablemargins != null)
		{
			String[] t = tablemargins.split(",");
			tableinsets = new Insets(Integer.parseInt(t[0]), Integer.parseInt(t[1]), 
					 			     Integer.parseInt(t[2]), Integer.parseInt(t[3]));
		}
		else
			tableinsets = new Insets(0, 0, 0, 0);

		if (cellmargins != null)
		{
			String[] m = cellmargins.split(",");
			cellinsets = new Insets(Integer.parseInt(m[0]), Integer.parseInt(m[1]), 
					                Integer.parseInt(m[2]), Integer.parseInt(m[3]));
		}
		else
			cellinsets = new Insets(0, 0, 0, 0);
		
		// The row header column starts at the table edge, so its left margin absorbs the table's
		// left inset. For example, tablemargins "5,10,5,10" and cellmargins "2,3,2,3" give
		// "2,13,2,3".
		if (rowhead)
			rowHeadMargins = cellinsets.top + "," + (tableinsets.left + cellinsets.left) + "," + cellinsets.bottom + "," + cellinsets.right;
		else
			rowHeadMargins = cellmargins == null ? "0,0,0,0" : cellmargins;
		
		textColor = template.getColor(textcolor, resolver);
		headertextColor = template.getColor(headertextcolor, resolver);
		headerColor = template.getColor(headercolor, resolver);
		oddColor = template.getColor(oddcolor, resolver);
		evenColor = template.getColor(evencolor, resolver);
		colseparationColor = template.getColor(colseparationcolor, resolver);
		rowseparationColor = template.getColor(rowseparationcolor, resolver);
		groupheaderColor = template.getColor(groupheadercolor, resolver);
		
		textFont = template.getFont(font, resolver);
		headerFont = template.getFont(headerfont, resolver);

		// Create the blocks
		int groupHeaderRows = 0;
		// The group header row's cells get raw widths summed from cols here; validate overwrites
		// them with scaled widths.
		if (groupHeaders != null)
		{
			Rectangle block = new Rectangle();
			block.valign = "fill";
			block.bgColor = groupheaderColor;
			
			int col = 0;
			for (int i = 0; i < groupHeaders.length; i++)
			{
				int groupWidth = 0;
				for (int j = 0; j < groupHeaderSpans[i] && (col + j) < cols.length; j++)
					groupWidth += cols[col + j];
				
				// The first group cell uses the row header margins so that it lines up with the
				// row header column below it.
				Text cell = createCell(groupHeaders[i], groupWidth, headerfont, headertextcolor, i == 0 ? rowHeadMargins : cellmargins, 
					colheaderalign != null ? colheaderalign : align);
				cell.resolve(template, resolver);
				block.add(cell);
				col += groupHeaderSpans[i];
			}
			
			blocks.add(block);
			groupHeaderRows = 1;
		}
		
		int lastContent = -1;
		for (int r = 0; r < table.getRowCount(); r++)
		{
			Rectangle block = new Rectangle();
			block.valign = "fill";
			
			boolean hasContent = false;
			for (int c = 0; c < table.getColumnCount(); c++)
			{
				String cellFont = resolveFontForCell(r, c);
				String cellColor = resolveColorForCell(r, c);
				String cellAlign = resolveAlignForCell(r, c);
				
				// Without cols every cell starts 75 wide; the real width is set in validateRow.
				Integer width = cols.length > 0 ? cols[Math.min(c, cols.length - 1)] : 75;
				Text cell = createCell(table.get(r, c), width, cellFont, cellColor, c == 0 ? rowHeadMargins : cellmargins, cellAlign);
				cell.resolve(template, resolver);

				// Content is tested after the cell has resolved its own text, and an empty cell
				// gets a non-breaking space so that it still has a line of height.
				if (HtmlUtils.hasContent(cell.content))
					hasContent = true;
				else
					cell.content = "<html>&nbsp;";
				
				block.add(cell);
				if (c == 0 && rowhead)
					cell.bgColor = headerColor;		// Set bgColor in Text as Rectangle is merged
				else if (r == 0 && colhead)
					block.bgColor = headerColor;
			}
			
			blocks.add(block);
			if (hasContent)
				lastContent = r;
		}

		// Block indices: the group header block comes first, then the column header row, then the
		// data rows.
		headerRows = startRow = (colhead ? 1 : 0) + groupHeaderRows;
		// One past the block of the last row with content, shifted by the group header block.
		// Trailing blank rows are left out of the range.
		endRow = lastContent + groupHeaderRows + 1;
		
		return this;
	}

	/**
	 * Precedence: row header alignment for column 0, then column header alignment for row 0, then
	 * the column specifier, then the row specifier, and finally the table's align.
	 */
	private String resolveAlignForCell(int r, int c)
	{
		String cellAlign = align;
		if (c == 0 && rowhead && rowheaderalign != null)
			cellAlign = rowheaderalign;
		else if (r == 0 && colhead && colheaderalign != null)
			cellAlign = colheaderalign;
		else if (c < columnSpecifiers.size() && columnSpecifiers.get(c).align != null)
			cellAlign = columnSpecifiers.get(c).align;
		else if (r < rowSpecifiers.size() && rowSpecifiers.get(r).align != null)
			cellAlign = rowSpecifiers.get(r).align;
		return cellAlign;
	}

	/**
	 * Header cells use headertextcolor when it is set; every other cell uses textcolor, which may
	 * be null.
	 */
	private String resolveColorForCell(int r, int c)
	{
		String cellColor = textcolor;
		if (((c == 0 && rowhead) || (r == 0 && colhead)) && headertextcolor != null)
			cellColor = headertextcolor;
		return cellColor;
	}

	/**
	 * Precedence: header font for header cells, then the column specifier font, then the row
	 * specifier font, and finally the table font.
	 */
	private String resolveFontForCell(int r, int c)
	{
		String cellFont = font;
		if (((r == 0 && colhead) || (c == 0 && rowhead)) && headerfont != null)
			cellFont = headerfont;
		else if (c < columnSpecifiers.size() && columnSpecifiers.get(c).font != null)
			cellFont = columnSpecifiers.get(c).font;
		else if (r < rowSpecifiers.size() && rowSpecifiers.get(r).font != null)
			cellFont = rowSpecifiers.get(r).font;
		return cellFont;
	}

	/**
	 * Builds the grid from a collection: with column specifiers each element becomes a row, and
	 * with row specifiers each element becomes a column.
	 */
	private ArrayList2D<String> resolveCompoundTable(Resolver resolver) throws CancelledException
	{
		// Exactly one of row or column specifiers must be present, together with in and item.
		// Otherwise the result is a single cell holding a message, 200 wide.
		if (in == null || item == null || (rowSpecifiers.size() == 0 && columnSpecifiers.size() == 0) || (rowSpecifiers.size() != 0 && columnSpecifiers.size() != 0))
		{
			cols = new Integer[] { 200 };
			return new ArrayList2D<String>(1, 1, new String[] { "Invalid table specification" });
		}

		ArrayList2D<String> result;
		Object data = resolver.resolveObject(in);
		// Arrays are wrapped as lists. Any other value that is not a Collection yields a single
		// message cell.
		if (data instanceof Object[])
			data = Arrays.asList((Object[]) data);
		else if (!(data instanceof Collection))
		{
			cols = new Integer[] { 200 };
			return new ArrayList2D<String>(1, 1, new String[] { "Invalid table data" });
		}
		Collection collection = (Collection) data;
		
		if (columnSpecifiers.size() > 0)
		{
			// Row 0 holds the column titles when column headers are on, and data starts below
			// them.
			int r = colhead ? 1 : 0;
			// The grid starts with one data row, so the first element fills it without an insert;
			// an empty collection leaves that row unfilled.
			result = new ArrayList2D<String>(r + 1, columnSpecifiers.size());
			cols = new Integer[columnSpecifiers.size()]; 
			for (int c = 0; c < columnSpecifiers.size(); c++)
			{
				Column col = columnSpecifiers.get(c);
				// Takes the leading digits of widthSpec, so "120px" gives 120. A widthSpec that
				// does not start with a digit makes parseInt throw NumberFormatException.
				cols[c] = col.widthSpec != null ? Integer.parseInt(col.widthSpec.split("[^0-9]")[0]) : 75;	// todo: make this like css
				if (colhead)
					result.set(0, c, col.title);
			}

			for (Object obj : collection)
			{
				// Rows after the first are appended as the collection is walked.
				if (r == result.getRowCount())
					result.insertRowAt(r);
				
				// The element must be bound before each column value is resolved, because the
				// value expressions refer to it by the item name.
				resolver.put(item, obj);
				for (int c = 0; c < columnSpecifiers.size(); c++)
				{
					Column col = columnSpecifiers.get(c);
					result.set(r, c, resolver.resolveText(col.value));
				}
				
				r++;
			}
		}
		else
		{
			// Column 0 holds the row titles when row headers are on, and each element adds a
			// column after it.
			int c = rowhead ? 1 : 0;
			result = new ArrayList2D<String>(rowSpecifiers.size(), c + 1);
			
			if (rowhead)
				for (int r = 0; r < rowSpecifiers.size(); r++)
				{
					Row row = rowSpecifiers.get(r);
					result.set(r, 0, row.title);
				}
			
			for (Object obj : collection)
			{
				if (c == result.getColumnCount())
					result.insertColumnAt(c);
				
				resolver.put(item, obj);
				for (int r = 0; r < rowSpecifiers.size(); r++)
				{
					Row row = rowSpecifiers.get(r);
					result.set(r, c, resolver.resolveText(row.value));
				}
				
				c++;
			}
			
			// todo: put this in a default case of column specifiers loop
			if (cols == null)
			{
				cols = new Integer[result.getColumnCount()];
				Arrays.fill(cols, 75);
			}
		}

		return result;
	}
	
	/**
	 * Builds a Text cell at the origin; validateRow later sets its position and final width.
	 */
	private Text createCell(String contents, int baseWidth, String font, String color, String margins, String align)
	{
		Text cell = new Text(contents, 0, 0, font);
		cell.setWidth(baseWidth);
		cell.align = align;
		cell.allcaps = allcaps;
		cell.margins = margins;
		cell.color = color;
		return cell;
	}

	/**
	 * Validates the table specifying a page height, and whether the table is at the top of the page. This method fits
	 * as many rows as it can on the page and returns what is known as an overflowing table, which is a section only
	 * of the table.
	 * 
	 * Fills table rows that are group headers, row headers, column headers and odd/even background colors.
	 * 
	 * @param containerWidth the maximum width available
	 * @param containerHeight the maximum height available
	 * @param atTop if true the table will be placed with no padding at the top
	 * @param canSplit if true the table will be permitted to split across the page, otherwise it will be pushed to the next page
	 */
	public Validation<? extends Table> validate(int containerWidth, int containerHeight, boolean atTop, boolean canSplit)
	{
		// Validated tables have validated children and therefore don't need any further splitting.
		if (validated)
			return new Validation<Table>(this);
		
		// The height starts as just the vertical insets, so the bottom inset is reserved before
		// any row is checked against the page.
		width = processWidth(widthSpec, containerWidth);
		height = tableinsets.top + tableinsets.bottom;
		validateColumnWidths();
		
		int row = 0;
		
		// The width of each group is the sum of the validated widths of the columns it spans.
		if (groupHeaders != null)
		{
			Rectangle block = blocks.get(row++);

			int col = 0;
			Integer[] cellWidths = new Integer[block.size()];
			for (int i = 0; i < groupHeaders.length; i++)
			{
				int groupWidth = 0;
				for (int j = 0; j < groupHeaderSpans[i] && (col + j) < cols.length; j++)
					groupWidth += validatedCols[col + j];
				cellWidths[i] = groupWidth;
				col += groupHeaderSpans[i];
			}
			
			// The group header row gets the top inset as headroom above its cells.
			height += validateRow(block, cellWidths, y, tableinsets.top);
		}
		
		rows = new Integer[table.getRowCount()];

		// The column header row is at block index 0, or 1 after the group header, and is always
		// placed whatever the page height.
		if (colhead)
		{
			Rectangle block = blocks.get(row++);

			int h = validateRow(block, validatedCols, y + height, tableinsets.top);
			rows[0] = h;
			height += h;
		}
		
		// Data rows are added one at a time until a row crosses the bottom of the container.
		row = startRow;
		while (row < endRow)
		{
			Rectangle block = blocks.get(row);

			int h = validateRow(block, validatedCols, y + height, 0);
			// The group header block is subtracted to turn the block index back into a grid row
			// index.
			rows[row - (groupHeaders != null ? 1 : 0)] = h;
			row++;
			height += h;
			
			// Check if have run off page
			if (y + height > containerHeight)
			{
				// The row that overflowed is the first data row, or splitting is not allowed.
				// Below the top of a page the whole table moves to the next page; at the top it
				// has to be split anyway.
				if (row == startRow + 1 || !canSplit)
				{
					if (atTop)
						; // can't split anyway, will fall through to logic below
					else
						return new Validation<Table>(null);		// It's not at the top so push to next page, nothing will have been done
				}

				// If fall through page begins here and table overflows to the next page.  We clone the table
				// before messing with it so it is valid when stored in the template.

				Table part1 = (Table) autoCopyFields(true);

				// The overflowing row is dropped from the first part unless it is the only row at
				// the top of a page. Dropping it then would leave that part with no rows and never
				// make progress.
				if (row > startRow + 1 || !atTop)
				{
					row--;
					part1.height -= h;
				}
				// Example: startRow 1 and row 5 overflows, so row becomes 6 and then 5. The first
				// part covers rows 1 to 4, and this table resumes at row 5 on the next page.
				part1.endRow = row;
				startRow = row;

				part1.validated = true;
				return new Validation<Table>(part1, false);
			}
		}

		// All remaining rows fit, so this table becomes the last part.
		validated = true;
		return new Validation<Table>(this);
	}

	/**
	 * Columns with their own widthSpec get fixed pixel widths. Their weights and pixels are taken
	 * out of the totals before the remaining weights are scaled into the width that is left.
	 */
	private void validateColumnWidths()
	{
		int adjustedwidth = width - tableinsets.left - tableinsets.right;
		int innerwidth = adjustedwidth;
		if (cols.length > 0)
		{
			validatedCols = new Integer[Math.max(cols.length, columnSpecifiers.size())];
			int colTotal = sum(cols);

			// Example: weights {1,2,1}, inner width 400, and column 0's widthSpec yields 100.
			// colTotal becomes 3 and 300 px remain, so columns 1 and 2 get 200 and 100.
			if (columnSpecifiers.size() > 0)
			{
				// Fixed column widths
				for (int c = 0; c < columnSpecifiers.size(); c++)
				{
					Column col = columnSpecifiers.get(c);
					if (col.widthSpec != null)
					{
						validatedCols[c] = processWidth(col.widthSpec, innerwidth);
						colTotal -= cols[c];
						adjustedwidth -= validatedCols[c];
					}
				}
			}

			// Proportional column widths
			double normalization = scaleWidths && colTotal > 0 ? ((double) adjustedwidth) / colTotal : 1.0;
			// The factor is 1.0, leaving the weights as pixels, when scaling is off or no
			// proportional weight remains. The int cast truncates: three weights of 1 in 400 px
			// give 133 each.
			for (int c = 0; c < cols.length; c++)
				if (c >= columnSpecifiers.size() || columnSpecifiers.get(c).widthSpec == null)
					validatedCols[c] = (int) (cols[c] * normalization);
			
			// Additional columns
			for (int c = cols.length; c < columnSpecifiers.size(); c++)
				if (validatedCols[c] == null)
					validatedCols[c] = 75;
		}
		else
			validatedCols = new Integer[] { adjustedwidth / table.getColumnCount() };
	}

	/**
	 * Used internally to validate a row and makes the row background cover its height
	 * 
	 * @param block the block making up the row
	 * @param widths the recorded column widths
	 * @param rowY the Y location of this row
	 * @param headroom the space above the row
	 * @return the height of the row
	 */
	private int validateRow(Rectangle block, Integer[] widths, int rowY, int headroom)
	{
		// Lays out one row's cells left to right and returns the row height, which is the tallest
		// cell plus the headroom.
		assert block.size() >= widths.length;
		
		// With row headers, the first cell starts at the table edge and is widened by the left
		// inset; the extra left margin in rowHeadMargins keeps its text in place.
		int x = rowhead ? 0 : tableinsets.left;
		int h = 0;
		for (int i = 0; i < block.size(); i++)
		{
			assert block.get(i) instanceof Text;
			Text cell = (Text) block.get(i);

			// Cells beyond the width list reuse the last width.
			cell.setWidth(widths[Math.min(i, widths.length - 1)]);
			cell.setX(x);
			if (i == 0 && rowhead)
				cell.setWidth(cell.getWidth() + tableinsets.left);
			cell.setY(headroom);		// Rendering only offsets vertically, not horizontally
			// Cells are measured with unlimited height, so a single row is never split.
			cell.validate(width, Integer.MAX_VALUE, false, false);
			h = Math.max(h, cell.getHeight());
			x += cell.getWidth();
		}
		
		block.x = this.x;
		block.y = rowY;
		block.setWidth(width);
		block.validated = true;
		// The block height includes the headroom, so the row background covers the area above the
		// cells too.
		block.setHeight(h + headroom);

		return block.height;
	}

	/**
	 * Draws the header blocks and then this part's data rows, stacked down from y; each block is
	 * moved to its new y before it is drawn.
	 */
	public void render(Graphics2D g, LayoutTemplate template, int remainingWidth)
	{
		if (blocks.size() == 0)
			return;
		
		int yy = y;
		
		// todo: also would have to copy header so rowheader intersection appears on each page.  Does that copying all belong in table?
		
		// Render heading rows
		for (int i = 0; i < headerRows; i++)
		{
			// Header blocks are drawn on every part, so continuation pages repeat the headers.
			Rectangle block = blocks.get(i);
			block.y = yy;
			block.render(g, template, width);
			yy += block.height;
		}

		// Render normal rows
		for (int i = startRow; i < endRow; i++)
		{
			Rectangle block = blocks.get(i);
			block.y = yy;
			// Stripes restart for each part. With column headers and startRow 1, block 1 gives 0
			// != 1 and is odd, and block 2 is even; without column headers, startRow 0 is even.
			block.bgColor = ((i - startRow) % 2) == (colhead ? 1 : 0) ? evenColor : oddColor;
			block.render(g, template, width);
			yy += block.height;
		}

		// Column separators
		if (colseparation > 0)
		{
			// groupIndex and groupStart track where the current group began. A separator on a
			// group boundary runs through the group header row, and the others start below it.
			int groupIndex = 0;
			int groupStart = 0;
			
			g.setColor(colseparationColor);
			for (int c = 1; c < validatedCols.length; c++)
			{
				// If we are showing group headers they have their own separators
				int sepTop = y + tableinsets.top;
				int sepHeight = height - tableinsets.top - tableinsets.bottom;
				if (groupHeaders != null)
				{
					// Example with spans {2,3}: at c=2 the distance from groupStart 0 equals 2, so
					// that separator is full height; c=1, 3 and 4 are shortened.
					if (groupIndex < groupHeaderSpans.length && c - groupStart == groupHeaderSpans[groupIndex])
					{
						groupIndex++;
						groupStart = c;
					}
					else
					{
						sepTop += blocks.get(0).height;
						sepHeight -= blocks.get(0).height;
					}
				}
				
				// Each separator is centred on the boundary: the table left, plus the left inset,
				// plus the widths of the first c columns, minus half its thickness.
				g.fillRect(x + tableinsets.left + sum(validatedCols, c) - colseparation / 2, sepTop, colseparation, sepHeight);
			}
		}
		
		// Row separators
		if (rowseparation > 0)
		{
			g.setColor(rowseparationColor);
			// Header separators are drawn only when rowseparationinheader is set. They use the y
			// that the header loop above has just assigned.
			if (rowseparationinheader)
			{
				for (int i = 0; i < headerRows; i++)
				{
					Rectangle block = blocks.get(i);
					g.fillRect(x + tableinsets.left, block.y + block.height - rowseparation / 2, width - tableinsets.left - tableinsets.right, rowseparation);
				}
			}
			
			for (int i = startRow; i < endRow - 1; i++)
			{
				// The loop stops before the last row, so no separator is drawn below the final row
				// of a part.
				Rectangle block = blocks.get(i);
				g.fillRect(x + tableinsets.left, block.y + block.height - rowseparation / 2, width - tableinsets.left - tableinsets.right, rowseparation);
			}
		}
	}

	public int getMaxX()
	{
		return x + width;
	}

	public int getMaxY()
	{
		return y + height;
	}

	/**
	 * Adds up all the values in a.
	 */
	private int sum(Integer[] a)
	{
		int t = 0;
		for (int i : a)
			t += i;
		return t;
	}
	
	/**
	 * Adds up the first n values of a, or fewer if a is shorter; this gives a column's left
	 * offset. For {100,200,100} and n = 2 the result is 300.
	 */
	private int sum(Integer[] a, int n)
	{
		int t = 0;
		for (int i = 0; i < n && i < a.length; i++)
			t += a[i];
		return t;
	}
	
	// If we split tables before splitting primitives (as we should?) this will do the appropriate splitting
	protected SplitResult<Table> splitImpl(int splitY, LayoutTemplate template, boolean atTop)
	{
		// Splits a copy at splitY into a first part and a remainder.
		Table part1 = copy();
		part1.computeHeight();
		Table part2 = part1.doSplit(splitY);
		
		// At the top of a page the first part is given one row anyway, so the layout still moves
		// forward; elsewhere the whole table goes to the next page.
		if (part1.startRow == part1.endRow)	// If no rows fit on the first page
		{
			if (atTop)
			{
				part1.endRow++;
				part2.startRow++;
			}
			else
				part1 = null;
		}
		
		// An empty remainder is dropped. Otherwise the remainder is placed right below the first
		// part.
		if (part2.startRow == part2.endRow)
			part2 = null;
		else if (part1 != null)
			part2.setY(part1.getMaxY());

		return new SplitResult<Table>(part1, part2);
	}

	/**
	 * Cuts at pos, keeping the rows before it here and returning a copy that holds the rest up to
	 * the last block.
	 */
	private Table doSplit(int pos)
	{
		// The copy is taken before endRow changes, so it still has the original range when its
		// startRow is set.
		Table copy = copy();
		
		// Set the end row of the original to match the start row of the copy
		endRow = rowIndexAt(pos);
		computeHeight();
		
		// Set the end row of the copy to be rest of table
		copy.startRow = endRow;
		copy.endRow = blocks.size();
		copy.computeHeight();
		
		return copy;
	}

	/**
	 * Gives the copy its own lists of copied Row and Column objects instead of the lists held by
	 * this table.
	 */
	public Table copy()
	{
		Table copy = (Table)super.copy();
		
		if (rowSpecifiers.size() > 0)
		{
			copy.rowSpecifiers = new ArrayList<Row>();
			for (Row r : rowSpecifiers)
				copy.rowSpecifiers.add((Row) r.copy());
		}
		
		if (columnSpecifiers.size() > 0)
		{
			copy.columnSpecifiers = new ArrayList<Column>();
			for (Column c : columnSpecifiers)
				copy.columnSpecifiers.add((Column) c.copy());
		}
		
		return copy;
	}
	
	/**
	 * Sums the header blocks, counted only when column headers are on, and the blocks from
	 * startRow to endRow. The table insets are not included.
	 */
	private void computeHeight()
	{
		height = 0;
		if (colhead)
			for (int i = 0; i < headerRows; i++)
			{
				Rectangle block = blocks.get(i);
				height += block.height;
			}
		for (int i = startRow; i < endRow; i++)
		{
			Rectangle block = blocks.get(i);
			height += block.height;
		}
	}
	
	/**
	 * Returns the first data block whose bottom is below pos, or endRow if pos is past the last
	 * row. Example: a 20 px header and 30 px rows from startRow 1, with pos 45, gives 1, and a pos
	 * inside the header also gives startRow.
	 */
	public int rowIndexAt(int pos)
	{
		int yy = 0;
		if (colhead)
			for (int i = 0; i < headerRows; i++)
			{
				Rectangle block = blocks.get(i);
				yy += block.height;
			}
		for (int i = startRow; i < endRow; i++)
		{
			Rectangle block = blocks.get(i);
			yy += block.height;
			if (pos < yy)
				return i;
		}
		return endRow;
	}
}
