/*
 * Holds a page layout description read from XML by the Simple XML framework: page attributes,
 * fonts, colors, and lists of primitive sets for page regions, topic regions and text, list and
 * table elements. Each set list is looked up by id, and a lookup falls back to the set with no id;
 * getElementById goes further and returns an error set carrying a localized message. addTo merges
 * this template into another one: it fills only the attributes the other leaves null and merges
 * sets that share an id. Static helpers walk primitive trees to find content blocks and their
 * vertical offset. getResource only works after setTemplateManager has supplied a manager.
 */
package com.wellarel.commons.print.template;

import com.wellarel.commons.print.engine.TemplateManager;
import com.wellarel.commons.print.template.elements.ListElement;
import com.wellarel.commons.print.template.elements.TableElement;
import com.wellarel.commons.print.template.elements.TextElement;
import com.wellarel.commons.util.ErrorCollectionUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Set;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Transient;

public abstract class LayoutTemplate
	{
	/**
	 * Shared by all instances for localized error texts, such as the error-template name and the
	 * missing-element messages.
	 */
	private static ResourceBundle resourceBundle = ResourceBundle.getBundle("com.wellarel.commons.print.Print");

	/**
	 * Marked transient so XML reading and writing skip it; toString uses it to build the display
	 * name.
	 */
	@Transient
	private File templateFolder;

	@Attribute(required = false)
	public String base;
	
	@Attribute(required = false)
	public String name;
	
	@Attribute(required = false)
	public Integer pagewidth=null;	// points
	
	@Attribute(required = false)
	public Integer pageheight=null;// points
	
	@Attribute(required = false)
	public String orientation=null;
	
	@Attribute(required = false)
	public Integer topicgap=null;
	
	@Attribute(required = false)
	public Integer columngap=null;
	
	@Attribute(required = false)
	public String columngapcolor=null;
	
	@Attribute(required = false)
	public String orphanControl=null;

	/**
	 * A new instance starts with these three families; getFontFamily falls back to the set's first
	 * element, and HashSet does not define which one that is.
	 */
	@ElementList(required = false, name="fontfamily", inline=true)
	public Set<Fontfamily> fontfamilies = new HashSet<Fontfamily>(Arrays.asList(
				new Fontfamily("Serif", "Serif"),
				new Fontfamily("Sans Serif", "SansSerif"),
				new Fontfamily("Monospaced", "Monospaced")
			));
	
	@ElementList(required = false, name="font", inline=true)
	public java.util.List<Font> fonts = new ArrayList<Font>();
	
	@ElementList(required = false, name="color", inline=true)
	public java.util.List<Color> colors = new ArrayList<Color>();

	@ElementList(required = false, entry="allPages", inline=true, type=PrimitiveSet.class)
	public java.util.List<PrimitiveSet> allPagesSets = new ArrayList<PrimitiveSet>();
	/**
	 * Non-strict lookup: an unknown id yields the set with no id, or null when the list has none.
	 */
	public PrimitiveSet getAllPagesById(String id)
		{
		return getPrimitiveSetById(id, allPagesSets, false);
		}

	@ElementList(required = false, entry="firstPage", inline=true, type=PrimitiveSet.class)
	public java.util.List<PrimitiveSet> firstPageSets = new ArrayList<PrimitiveSet>();
	public PrimitiveSet getFirstPageById(String id) 
		{
		return getPrimitiveSetById(id, firstPageSets, false);
		}

	@ElementList(required = false, entry="otherPages", inline=true, type=PrimitiveSet.class)
	public java.util.List<PrimitiveSet> otherPagesSets = new ArrayList<PrimitiveSet>();
	public PrimitiveSet getOtherPagesById(String id) 
		{
		return getPrimitiveSetById(id, otherPagesSets, false);
		}

	@ElementList(required = false, entry="allTopics", inline=true, type=PrimitiveSet.class)
	public java.util.List<PrimitiveSet> allTopicsSets = new ArrayList<PrimitiveSet>();
	public PrimitiveSet getAllTopicsById(String id)
		{
		return getPrimitiveSetById(id, allTopicsSets, false);
		}

	@ElementList(required = false, entry="fullTopic", inline=true, type=PrimitiveSet.class)
	public java.util.List<PrimitiveSet> fullTopicSets = new ArrayList<PrimitiveSet>();
	public PrimitiveSet getFullTopicById(String id)
		{
		return getPrimitiveSetById(id, fullTopicSets, false);
		}

	@ElementList(required = false, entry="halfTopic", inline=true, type=PrimitiveSet.class)
	public java.util.List<PrimitiveSet> halfTopicSets = new ArrayList<PrimitiveSet>();
	public PrimitiveSet getHalfTopicById(String id)
		{
		return getPrimitiveSetById(id, halfTopicSets, false);
		}
	
	@ElementList(required = false, entry="textElement", inline=true, type=TextElement.class)
	public java.util.List<TextElement> textElements = new ArrayList<TextElement>();
	public TextElement getTextElementById(String id)
		{
		return getPrimitiveSetById(id, textElements, false);
		}

	@ElementList(required = false, entry="listElement", inline=true, type=ListElement.class)
	public java.util.List<ListElement> listElements = new ArrayList<ListElement>();
	public ListElement getListElementById(String id)
		{
		return getPrimitiveSetById(id, listElements, false);
		}

	@ElementList(required = false, entry="tableElement", inline=true, type=TableElement.class)
	public java.util.List<TableElement> tableElements = new ArrayList<TableElement>();
	public TableElement getTableElementById(String id)
		{
		return getPrimitiveSetById(id, tableElements, false);
		}
		
	/**
	 * The string "<default>" is treated as a request for the unnamed element. Example: type
	 * "text", id "intro", with no match and no unnamed text element: the recursive call with a
	 * null id builds an error set saying no default exists, then its text is replaced with the
	 * "cannot find text element named intro" message. An unrecognised type such as "image" always
	 * ends in an error set.
	 */
	public PrimitiveSet getElementById(String type, String id)
		{
		if ("<default>".equals(id)) id = null;
		
		PrimitiveSet ps = null;
		if ("text".equals(type))
			{
			ps = getTextElementById(id);
			}
		else if ("list".equals(type))
			{
			ps = getListElementById(id);
			}
		else if ("table".equals(type))
			{
			ps = getTableElementById(id);
			}
		
		// Reached only when no unnamed element exists either, because the non-strict lookups
		// already fall back to it.
		if (ps == null)
			{
			if (id != null)
				{
				ps = getElementById(type, null);
				// Only an error placeholder gets the more specific message naming the requested
				// id.
				if (ps instanceof ErrorPrimitiveSet)
					{
					Text text = (Text)ps.get(0);
					text.setText(MessageFormat.format(resourceBundle.getString("cannot.find.0.element.named.1"), type, id));
					}
				}
			else
				{
				ps = new ErrorPrimitiveSet();
				// Uses the first declared font, so fonts must be non-empty here or get throws
				// IndexOutOfBoundsException.
				ps.add(new Text(MessageFormat.format(resourceBundle.getString("cannot.find.default.0.element"), type), 0, 0, fonts.get(0).id));
				}
			}
		
		return ps;
		}
	
	/**
	 * Marker type that lets getElementById tell a placeholder error set from a real one.
	 */
	public static class ErrorPrimitiveSet extends PrimitiveSet
		{
		}

	/**
	 * Values already set on t win, and this template only fills gaps. Fonts and colors are
	 * appended, so the lists can hold repeated ids; the first match wins in getFont and getColor.
	 */
	public void addTo(LayoutTemplate t)
		{
		if (t.pagewidth == null) t.pagewidth = pagewidth; 
		if (t.pageheight == null) t.pageheight = pageheight;
		if (t.orientation == null) t.orientation = orientation;
		if (t.topicgap == null) t.topicgap = topicgap;
		if (t.columngap == null) t.columngap = columngap;
		if (t.columngapcolor == null) t.columngapcolor = columngapcolor;
		if (t.name == null) t.name = name;
		if (t.orphanControl == null) t.orphanControl = orphanControl;

		t.fontfamilies.addAll(fontfamilies);
		t.fonts.addAll(fonts);
		t.colors.addAll(colors);
		
		mergePrimitiveSetList(t.allPagesSets, allPagesSets);
		mergePrimitiveSetList(t.firstPageSets, firstPageSets);
		mergePrimitiveSetList(t.otherPagesSets, otherPagesSets);
		mergePrimitiveSetList(t.allTopicsSets, allTopicsSets);
		mergePrimitiveSetList(t.fullTopicSets, fullTopicSets);
		mergePrimitiveSetList(t.halfTopicSets, halfTopicSets);
		mergePrimitiveSetList(t.textElements, textElements);
		mergePrimitiveSetList(t.listElements, listElements);
		mergePrimitiveSetList(t.tableElements, tableElements);
		}
	
	
	/**
	 * The first family whose id equals familyid is returned. An unknown id is reported as a
	 * developer error and returns an arbitrary family; an empty set would throw.
	 */
	public Fontfamily getFontFamily(String familyid)
		{
		for (Fontfamily f : fontfamilies)
			{
			if (f.id.equals(familyid))
				{
				return f;
				}
			}
		
		ErrorCollectionUtil.captureErrorDeveloper(String.format("Unknown Font Family '%s'%n", familyid));
		return (Fontfamily)fontfamilies.toArray()[0];
		}	
	
	/**
	 * A match is returned through resolveFont against this template. An unknown id is reported and
	 * returns the first font as it is, without resolveFont.
	 */
	public Font getFont(String fontid, Resolver resolver)
		{
		for (Font f : fonts)
			{
			if (f.id.equals(fontid))
				{
				return f.resolveFont(this);
				}
			}
		
		ErrorCollectionUtil.captureErrorDeveloper(String.format("Unknown Font '%s'%n", fontid));
		return fonts.get(0);
		}
	
	/**
	 * Returns null for an unknown id so the overload below can try a hex value.
	 */
	public Color getColor(String colorid)
		{
		for (Color c : colors)
			{
			if (c.id.equals(colorid))
				{
				return c;
				}
			}
		
		return null;
		}	
	
	/**
	 * Lookup order: a null id gives black, then a named color, then a hex RGB string. For example
	 * "FF0000" parses to 0xFF0000, which is red. Text that does not parse, such as "zz", is
	 * reported and gives black.
	 */
	public java.awt.Color getColor(String colorid, Resolver resolver)
		{
		if (colorid == null)
			{
			return java.awt.Color.black;
			}
		
		Color c = getColor(colorid);
		if (c != null)
			{
			return c.getColor();
			}
		
		try
			{
			int val = Integer.parseInt(colorid, 16);
			return new java.awt.Color(val);
			}
		catch (Exception e)
			{
			ErrorCollectionUtil.captureErrorDeveloper(e);
			}
		
		return java.awt.Color.black;
		}

	public static ContentBlock getContentBlock(PrimitiveSet pset)
		{
		return getContentBlock(pset, null);
		}

	/**
	 * Depth-first search in child order. A matching block is returned before its own children are
	 * searched. A null id matches the first block found.
	 */
	public static ContentBlock getContentBlock(PrimitiveSet pset, String id)
		{
		for (Primitive p : pset.primitives)
			{
			if (p instanceof ContentBlock)
				{
				if (id == null || id.equals(((ContentBlock)p).id))
					{
					return (ContentBlock)p;
					}
				// For a block that does not match, p becomes its inner primitive set so the check
				// below searches inside it.
				p = ((ContentBlock)p).primitives;
				}
			if (p instanceof PrimitiveSet)
				{
				ContentBlock cb = getContentBlock((PrimitiveSet)p, id);
				if (cb != null)
					{
					return cb;
					}
				}
			}
		return null;
		}
	
	public static java.util.List<ContentBlock> getContentBlocks(java.util.List<ContentBlock> contentBlocks, PrimitiveSet pset)
		{
		return getContentBlocks(contentBlocks, pset, null);
		}
	
	/**
	 * Appends every match in document order to the caller's list and returns that same list.
	 * Blocks nested inside a matching block are collected too, because the search continues into
	 * its children after adding it.
	 */
	public static java.util.List<ContentBlock> getContentBlocks(java.util.List<ContentBlock> contentBlocks, PrimitiveSet pset, String id)
		{
		for (Primitive p : pset.primitives)
			{
			if (p instanceof ContentBlock)
				{
				if (id == null || id.equals(((ContentBlock)p).id))
					{
					contentBlocks.add((ContentBlock)p);
					}
				p = ((ContentBlock)p).primitives;
				}
			if (p instanceof PrimitiveSet)
				{
				getContentBlocks(contentBlocks, (PrimitiveSet)p, id);
				}
			}
		return contentBlocks;
		}

	public static int getContentBlockOffset(PrimitiveSet pset)
		{
		return getContentBlockOffset(pset, 0);
		}

	/**
	 * Returns the y of the first content block found, plus the offsets of its enclosing
	 * rectangles. Integer.MIN_VALUE means none was found. Example: a rectangle at y=50 with a top
	 * inset of 10 that contains a block at y=20 gives 80.
	 */
	public static int getContentBlockOffset(PrimitiveSet pset, int y)
		{
		for (Primitive p : pset.primitives)
			{
			if (p instanceof ContentBlock)
				{
				return y+((ContentBlock)p).y;
				}
			
			if (p instanceof Rectangle)
				{
				int r = getContentBlockOffset((Rectangle)p, y+((Rectangle)p).y + ((Rectangle)p).insets.top);
				if (r != Integer.MIN_VALUE)
					{
					return r;
					}
				}
			
			if (p instanceof PrimitiveSet)
				{
				int r = getContentBlockOffset((PrimitiveSet)p, y);
				if (r != Integer.MIN_VALUE)
					{
					return r;
					}
				}
			}
		return Integer.MIN_VALUE;
		}	
	
	public File getTemplateFolder()
		{
		return templateFolder;
		}

	public void setTemplateFolder(File templateFolder)
		{
		this.templateFolder = templateFolder;
		}

	private TemplateManager templateManager;
	
	public TemplateManager getTemplateManager()
		{
		return templateManager;
		}
	
	public void setTemplateManager(TemplateManager templateManager)
		{
		this.templateManager = templateManager;
		}
	
	/**
	 * Returns null when no manager has been set.
	 */
	public InputStream getResource(String name, TemplateManager.ResourceType type) throws IOException
		{
		if (templateManager != null)
			{
			return templateManager.getResource(name, type, this);
			}
		else
			{
			return null;
			}
		}
	
	/**
	 * Without a folder the result is "name - base". With one, it is the parent folder's name, and
	 * the folder's own name is added when the parent holds more than one subdirectory. Example:
	 * Report/Letter next to Report/Memo gives "Report - Letter".
	 */
	@Override
	public String toString()
		{
		String suffix = "";
		if (this.templateFolder == null)
			{
			return name + " - " + base;
			}
		
		if (this.templateFolder.getParentFile().listFiles(new FileFilter()
			{
			@Override
			public boolean accept(File pathname)
				{
				return pathname.isDirectory();
				}
			}).length > 1)
			{
			suffix = " - " + this.templateFolder.getName();
			}
		return this.templateFolder.getParentFile().getName() + suffix;
		}
	
	/**
	 * Fills this instance with a minimal usable layout that shows msg on a 612x792-point page: one
	 * color, one font named "msg", one topic content block and one all-pages set.
	 */
	public LayoutTemplate initErrorTemplate(String msg)
		{
		name = resourceBundle.getString("error.template");
		base = msg;
		pagewidth = 612;
		pageheight = 792;
		
		Color color = new Color("black", "000000");
		colors.add(color);

		Fontfamily fam = new Fontfamily("plain", "SansSerif");
		fontfamilies.add(fam);
		
		Font font = new Font("msg", "plain", 12.0F);
		fonts.add(font);
		
		PrimitiveSet topics = new PrimitiveSet();
		topics.add(new ContentBlock());
		allTopicsSets.add(topics);
		
		PrimitiveSet page = new PrimitiveSet();
		page.add(new Text(msg, 40, 40, "msg"));
		page.add(new ContentBlock(40, 100, -40, -40));
		allPagesSets.add(page);
		
		return this;
		}

	/**
	 * A null id returns the first set with no id. A non-null id returns the first exact match;
	 * failing that, it returns the first set with no id, or null when strict. Example: [A(no id),
	 * B("x")] with id "y" gives A, or null if strict.
	 */
	protected static <T extends PrimitiveSet> T getPrimitiveSetById(String id, java.util.List<T> list, boolean strict) 
		{
		T defaultSet = null;
		for (T p : list)
			{
			if (p.id == null)
				{
				if (id == null)
					{
					return p;
					}
				if (defaultSet == null)
					{
					defaultSet = p;
					}
				}
			
			if (id != null && id.equals(p.id))
				{
				return p;
				}
			}
		
		return strict ? null : defaultSet;
		}
	
	
	/**
	 * Strict lookup, so a named source never merges into the unnamed destination set. A source
	 * with no id merges into the first unnamed destination.
	 */
	protected static <T extends PrimitiveSet> void mergePrimitiveSetList(java.util.List<T> into, java.util.List<T> list) 
		{
		for (T source : list)
			{
			T destination = getPrimitiveSetById(source.id, into, true);
			if (destination == null)
				{
				destination = (T)source.copy();
				// The id is set explicitly on the copy so later merges can find it by id.
				destination.id = source.id;
				into.add(destination);
				}
			else
				{
				// The source's primitives are appended after the destination's own ones, as the
				// same objects rather than copies.
				destination.primitives.addAll(source.primitives);
				}
			}
		}
	
	}
