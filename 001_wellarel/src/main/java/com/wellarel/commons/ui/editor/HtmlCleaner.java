/*
 * Reduces an HTML string to a small set of formatting tags by running the Swing HTML parser with a
 * callback that looks up each start and end tag in a map of handlers. The handlers append to a
 * shared result builder and update shared nesting counters, so the order of tag events drives all
 * state. In the text context, lists and tables are flattened into paragraphs. Otherwise the direct
 * items of the first top-level list, or the cells of the first top-level table, are each captured
 * as a separate HTML document. All work happens in the constructor, and the getters then expose
 * the output, the counts and an error flag.
 */
package com.wellarel.commons.ui.editor;

import com.wellarel.commons.text.HtmlLexer;
import com.wellarel.commons.util.ArrayList2D;
import com.wellarel.commons.util.UnhandledExceptionHandler;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.BadLocationException;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

public class HtmlCleaner
{
	public static final int CONTEXT_TEXT = 1;	
	public static final int CONTEXT_LIST = 2;
	public static final int CONTEXT_TABLE = 3;
	
	/**
	 * Each captured list item or table cell replaces this with a fresh builder, so getResult
	 * returns only what the current builder holds.
	 */
	private StringBuilder result = new StringBuilder();
	private ArrayList<String> listItems;
	private ArrayList2D<String> tableData;
	private boolean bulleted;
	private int context;
	private int countP, countList, countTable;
	/**
	 * Shared by the paragraph, list and table handlers. Depth 0 means outside all of them, and
	 * depth 1 inside a top-level list or table marks the level whose items or cells are captured.
	 */
	private int nestingLevel;
	/**
	 * Counts only paragraph-type tags, so nested ones emit a single outer p element.
	 */
	private int pLevel;
	private int tableColumn;
	private int itemIndex;
	/**
	 * Stays above zero while inside head, script, style or title, and text is dropped meanwhile.
	 */
	private int skipLevel;
	private boolean inList, inTable;
	private boolean textOnly;
	private boolean isError;
	
	private interface TagHandler
	{
		void startTag(HTML.Tag t, MutableAttributeSet a);
		void endTag(HTML.Tag t);
	}
	
	private class Parser extends HTMLEditorKit.ParserCallback
	{
		public void flush() throws BadLocationException
		{
		}
		public void handleComment(char[] data, int pos)
		{
		}
		public void handleEndOfLineString(String eol)
		{
		}
		public void handleError(String errorMsg, int pos)
		{
		}
		/**
		 * BR is the only tag without an end tag that produces output; others such as IMG produce
		 * nothing.
		 */
		public void handleSimpleTag(HTML.Tag t, MutableAttributeSet a, int pos)
		{
			if (t.equals(HTML.Tag.BR))
				result.append("<br>\n");
		}
		/**
		 * Tags absent from tagMap are dropped, but their text still reaches handleText.
		 */
		public void handleStartTag(HTML.Tag t, MutableAttributeSet a, int pos)
		{
			TagHandler h = tagMap.get(t);
			if (h != null)
				h.startTag(t, a);
		}
		public void handleEndTag(HTML.Tag t, int pos)
		{
			TagHandler h = tagMap.get(t);
			if (h != null)
				h.endTag(t);
		}
		public void handleText(char[] data, int pos)
		{
			if (skipLevel == 0)
			{
				String str = new String(data);
				// Angle brackets in text are escaped so they are not read back as tags.
				str = str.replaceAll("<", "&lt;").replaceAll(">", "&gt;");
				result.append(str);
			}
		}
	}
	
	private Map<HTML.Tag, TagHandler> tagMap = new HashMap<>();
	
	private TagHandler noAttributeHandler = new TagHandler()
		{
			public void startTag(HTML.Tag t, MutableAttributeSet a)
			{
				result.append("<").append(t.toString()).append(">");
			}
			public void endTag(HTML.Tag t)
			{
				result.append("</").append(t.toString()).append(">");
			}
		};
		
	private TagHandler skipHandler = new TagHandler()
		{
			public void startTag(HTML.Tag t, MutableAttributeSet a)
			{
				++skipLevel;
			}
			public void endTag(HTML.Tag t)
			{
				--skipLevel;
			}
		};
	
	private TagHandler fontHandler = new TagHandler()
		{
			public void startTag(HTML.Tag t, MutableAttributeSet a)
			{
				String colorValue = (String)a.getAttribute(HTML.getAttributeKey("color"));
				String styleValue = (String)a.getAttribute(HTML.getAttributeKey("style"));
				String classValue = (String)a.getAttribute(HTML.getAttributeKey("class"));
				// Only the background-color and color properties are kept from the style; if
				// neither is present, styleValue becomes empty and no style attribute is written.
				if (styleValue != null)
				{
					Map<String, String> css = HtmlLexer.lexCSSAttributes(styleValue);
					styleValue = "";
					if (css.get("background-color") != null)
						styleValue +="background-color:"+css.get("background-color")+"; ";
					if (css.get("color") != null)
						styleValue +="color:"+css.get("color")+"; ";
				}
				result.append("<").append(t.toString()).append(" ");
				if (colorValue != null)
					result.append("color=\"").append(colorValue).append("\" ");
				if ((styleValue != null) && (!styleValue.equals("")))
					result.append("style=\"").append(styleValue).append("\" ");
				// The class attribute is kept only on SPAN, not on FONT.
				if ((classValue != null) && (t.equals(HTML.Tag.SPAN)))
					result.append("class=\"").append(classValue).append("\" ");
                Enumeration<?> attribs = a.getAttributeNames();
                while(attribs.hasMoreElements())
                {
                    Object o = attribs.nextElement();
                    // Attributes named sql or extern are copied through with their values
                    // unchanged.
                    if (o.toString().equals("sql") || o.toString().equals("extern"))
                    {
                        String qryValue = (String)a.getAttribute(o);
                        result.append(o).append("=\"").append(qryValue).append("\"");
                    }
                }
				result.append(">");
			}
			public void endTag(HTML.Tag t)
			{
				result.append("</").append(t.toString()).append(">");
			}
		};

	private TagHandler paragraphHandler = new TagHandler()
		{
			public void startTag(HTML.Tag t, MutableAttributeSet a)
			{
				// Only the outermost paragraph-type tag writes a p element, so <div><p>x</p></div>
				// yields one p. Outside the text context, only paragraphs at nesting depth 0 are
				// counted, so a p inside a captured list item is not.
				if (pLevel == 0)
				{
					result.append("  ").append("<p style=\"margin:0in\">").append("\n");
					if ((nestingLevel == 0) || (context == CONTEXT_TEXT))
						++countP;
				}
				++nestingLevel;
				++pLevel;
			}
			public void endTag(HTML.Tag t)
			{
				--nestingLevel;
				--pLevel;
				if (pLevel == 0)
					result.append("\n  ").append("</p>").append("\n");
			}
		};

	private TagHandler listHandler = new TagHandler()
		{
			public void startTag(HTML.Tag t, MutableAttributeSet a)
			{
				if ((nestingLevel == 0) && (!textOnly))
				{
					// The first top-level list outside the text context allocates listItems; any
					// later top-level list sets isError but is still counted.
					if (countList > 0) isError = true;
					else listItems = new ArrayList<>();
					++countList;
					inList = true;
				}
				// Every list tag sets this, nested ones included, and endTag does not restore it,
				// so it reflects the last list opened.
				bulleted = t.equals(HTML.Tag.UL);
				++nestingLevel;
			}
			public void endTag(HTML.Tag t)
			{
				--nestingLevel;
				if (nestingLevel == 0)
					inList = false;
			}
		};

	private TagHandler listItemHandler = new TagHandler()
		{
			public void startTag(HTML.Tag t, MutableAttributeSet a)
			{
				// A direct item of a captured list starts a fresh builder wrapped as a full HTML
				// document. Nested items, or any item in the text context, become paragraphs
				// prefixed by a bullet or a running number.
				if ((inList) && (nestingLevel == 1))
				{
					result = new StringBuilder();
					result.append("<html><head></head><body>\n");
				}
				else
				{
					paragraphHandler.startTag(HTML.Tag.P, a);
					// itemIndex is only ever incremented, so numbering continues across all
					// numbered lists in one parse.
					result.append("   ").
						append(bulleted ? "\u2022" : (++itemIndex)+".").
						append("&nbsp; ");
				}
			}
			public void endTag(HTML.Tag t)
			{
				if ((inList) && (nestingLevel == 1))
				{
					result.append("</body></html>");
					listItems.add(result.toString());
				}
				else
					paragraphHandler.endTag(HTML.Tag.P);
			}
		};

	private TagHandler tableHandler = new TagHandler()
		{
			// Saves the enclosing tableColumn for each nested table, so comma joining resumes at
			// the right column when the nested table closes.
			ArrayList<Integer> columnStack = new ArrayList<>();
			public void startTag(HTML.Tag t, MutableAttributeSet a)
			{
				if ((nestingLevel == 0) && (!textOnly))
				{
					// Mirrors listHandler: the first top-level table allocates tableData, and a
					// second one sets isError.
					if (countTable > 0) isError = true;
					else tableData = new ArrayList2D<>();
					++countTable;
					inTable = true;
				}
				else
					columnStack.add(tableColumn);
				
				++nestingLevel;
			}
			public void endTag(HTML.Tag t)
			{
				--nestingLevel;
				if (nestingLevel == 0)
					inTable = false;
				else
					tableColumn = columnStack.remove(columnStack.size()-1);
			}
		};

	private TagHandler tableRowHandler = new TagHandler()
		{
			public void startTag(HTML.Tag t, MutableAttributeSet a)
			{
				// A row of a captured table appends an empty row; a row anywhere else becomes one
				// paragraph whose cells are joined by commas.
				if ((nestingLevel == 1) && (!textOnly))
					tableData.insertRowAt(tableData.getRowCount());
				else
					paragraphHandler.startTag(HTML.Tag.P, a);
				
				tableColumn = 0;
			}
			public void endTag(HTML.Tag t)
			{
				if ((nestingLevel > 1) || (textOnly))
					paragraphHandler.endTag(HTML.Tag.P);
			}
		};
		
	private TagHandler tableCellHandler = new TagHandler()
		{
			public void startTag(HTML.Tag t, MutableAttributeSet a)
			{
				// A cell of a captured table starts a fresh document-wrapped builder; any other
				// cell gets a comma separator when it is not the first in its row.
				if ((nestingLevel == 1) && (!textOnly))
				{
					result = new StringBuilder();
					result.append("<html><head></head><body>\n");
				}
				else
				{
					if (tableColumn > 0)
						result.append(", ");
				}
			}
			public void endTag(HTML.Tag t)
			{
				if ((nestingLevel == 1) && (!textOnly))
				{
					result.append("</body></html>");
					// Columns grow on demand. With tableColumn 2 and one existing column, columns
					// are inserted at 1 and 2 before the cell is stored in the last row.
					while(tableColumn >= tableData.getColumnCount())
						tableData.insertColumnAt(tableData.getColumnCount());
					tableData.set(tableData.getRowCount() - 1, tableColumn, result.toString());
				}
				// Advances for every cell, captured or not, so the comma logic knows when it is
				// past the first cell.
				++tableColumn;
			}
		};

	public HtmlCleaner(String src, int context)
	{
		// Build quick map of the tags we handle
		tagMap.put(HTML.Tag.B, noAttributeHandler);
		tagMap.put(HTML.Tag.U, noAttributeHandler);
		tagMap.put(HTML.Tag.I, noAttributeHandler);
		tagMap.put(HTML.Tag.FONT, fontHandler);
		tagMap.put(HTML.Tag.SPAN, fontHandler);
		tagMap.put(HTML.Tag.P, paragraphHandler);
		tagMap.put(HTML.Tag.H1, paragraphHandler);
		tagMap.put(HTML.Tag.H2, paragraphHandler);
		tagMap.put(HTML.Tag.H3, paragraphHandler);
		tagMap.put(HTML.Tag.H4, paragraphHandler);
		tagMap.put(HTML.Tag.H5, paragraphHandler);
		tagMap.put(HTML.Tag.H6, paragraphHandler);
		tagMap.put(HTML.Tag.DT, paragraphHandler);
		tagMap.put(HTML.Tag.DL, paragraphHandler);
		tagMap.put(HTML.Tag.DIV, paragraphHandler);
		tagMap.put(HTML.Tag.HEAD, skipHandler);
		tagMap.put(HTML.Tag.SCRIPT, skipHandler);
		tagMap.put(HTML.Tag.STYLE, skipHandler);
		tagMap.put(HTML.Tag.TITLE, skipHandler);
		tagMap.put(HTML.Tag.OL, listHandler);
		tagMap.put(HTML.Tag.UL, listHandler);
		tagMap.put(HTML.Tag.LI, listItemHandler);
		tagMap.put(HTML.Tag.TABLE, tableHandler);
		tagMap.put(HTML.Tag.TR, tableRowHandler);
		tagMap.put(HTML.Tag.TD, tableCellHandler);
		tagMap.put(HTML.Tag.TH, tableCellHandler);
		// TT is handled the same way as a table cell.
		tagMap.put(HTML.Tag.TT, tableCellHandler);
		
		this.context = context;
		this.textOnly = (context == CONTEXT_TEXT);

		// Extract the selection between the StartFragment and EndFragment markers, if present.
		int startFrag = src.indexOf("<!--StartFragment-->");
		if (startFrag >= 0)
		{
			int endFrag = src.lastIndexOf("<!--EndFragment-->");
			src = src.substring(startFrag, endFrag+"<!--EndFragment-->".length());
			// In the table context, rows and cells with no enclosing TABLE are wrapped in one, so
			// they sit at nesting depth 1 and are captured as table data.
			if ((context == CONTEXT_TABLE) && (findHtmlStartTag(src, "TABLE") == -1) &&
				(findHtmlStartTag(src, "TH") != -1) && (findHtmlStartTag(src, "TR") != -1) &&
				(findHtmlStartTag(src, "TD") != -1))
			{
				src = src.replace("<!--StartFragment-->", "<!--StartFragment--><TABLE>");
				src = src.replace("<!--EndFragment-->", "</TABLE><!--EndFragment-->");
			}
		}
			
		try
		{
			Reader input = new StringReader(src);
			ParserDelegator htmlParser = new ParserDelegator();
			Parser parser = this.new Parser();
			// The true argument makes the parser ignore any charset declaration inside the
			// document.
			htmlParser.parse(input, parser, true);
		}
		catch(IOException ex)
		{
			// The exception is reported and isError is set; any results gathered before the
			// failure remain.
			new UnhandledExceptionHandler().uncaughtException(ex);
			isError = true;
		}
	}
	
	/**
	 * Returns the index of the first match of '<', then the tag name, then '>' on the same line,
	 * ignoring case, or -1 if there is none. Because .* spans any text, an end tag or a longer
	 * name containing the tag also matches.
	 */
	private int findHtmlStartTag(String src, String tag)
	{
		String regex = String.format("<.*%s.*>", tag);
		Matcher matcher = Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(src);
		return (matcher.find() ? matcher.start() : -1);
	}
	
	public String getResult()
	{
		return result.toString();
	}
	
	/**
	 * Counts top-level lists outside the text context, including any beyond the first that set
	 * isError.
	 */
	public int getCountList()
	{
		return countList;
	}
	
	public int getCountP()
	{
		return countP;
	}
	
	public int getCountTable()
	{
		return countTable;
	}
	
	public boolean isError()
	{
		return isError;
	}
	
	/**
	 * Null unless a top-level list was opened outside the text context.
	 */
	public ArrayList<String> getListItems()
	{
		return listItems;	
	}
	
	/**
	 * Null unless a top-level table was opened outside the text context.
	 */
	public ArrayList2D<String> getTableData()
	{
		return tableData;
	}
	
	public boolean isBulleted()
	{
		return bulleted;
	}
}
