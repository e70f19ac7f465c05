/*
 * Builds one printed page from a layout template. It copies the shared page primitives plus a page
 * theme, finds the content blocks, empties them, and resolves and validates the result against the
 * template's page size. Callers then fill content blocks one at a time through add and
 * nextContentBlock, and render draws the page's primitives.
 */
package com.wellarel.commons.print.engine;

import com.wellarel.commons.print.template.ContentBlock;
import com.wellarel.commons.print.template.LayoutTemplate;
import com.wellarel.commons.print.template.Primitive;
import com.wellarel.commons.print.template.PrimitiveSet;
import com.wellarel.commons.print.template.Resolver;
import com.wellarel.commons.util.CancelledException;
import com.wellarel.commons.util.ErrorCollectionUtil;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

public class Page extends PrimitiveSet {

	private List<ContentBlock> contentBlocks = new ArrayList<ContentBlock>();
	private ContentBlock cb;

	private int currentBlock, pageNumber;
	private Location location ;

	public Page(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public Page(int pageNumber, LayoutTemplate template, Resolver resolver) {
		this(pageNumber, template, resolver, null);
	} // Page

	public Page(int pageNumber, LayoutTemplate template, Resolver resolver, String pageStyle) {
		// Page 1 takes the template's first-page theme for the style, and every other page takes
		// the other-pages theme.
		this(pageNumber,template,resolver,pageStyle,
				 (pageNumber == 1) ?
				 template.getFirstPageById(pageStyle) :
				 template.getOtherPagesById(pageStyle));
	} // Page

	public Page(int pageNumber, LayoutTemplate template, Resolver resolver, String pageStyle, PrimitiveSet pageTheme) {
		this.pageNumber = pageNumber;
		
		for(Primitive p : template.getAllPagesById(pageStyle).primitives)
			add(p.copy());
		if(pageTheme!=null){
			for(Primitive p: pageTheme.primitives){
				add(p.copy());
			}
		}
		LayoutTemplate.getContentBlocks(contentBlocks, this);
		for (ContentBlock cb : contentBlocks) {
			cb.primitives = new PrimitiveSet();
		}
	   
		// Starts at block 0; a layout with no content blocks makes get throw
		// IndexOutOfBoundsException here.
		this.cb = contentBlocks.get(this.currentBlock=0);

		// save page number in common namespace for later retrieval
		resolver.getDataTree("page").put("number", String.valueOf(pageNumber));
		
		// The page number is put in the resolver's page data tree before resolve runs, so it can
		// be looked up while resolving.
		try {
			resolve(template,resolver);
			
			Primitive.Validation<? extends PrimitiveSet> result = validate(template.pagewidth, template.pageheight, true, false);
			// Incomplete validation or cancellation is only logged, and the page is still
			// constructed.
			if (!result.isComplete()) {
				ErrorCollectionUtil.captureErrorLocalMin(String.format(
					"Page validation incomplete (%d)\n", pageNumber));
			}
		}catch(CancelledException e){
			ErrorCollectionUtil.captureErrorLocalMin(String.format(
				"Page %d validation canceled: %s (Template: %s)\n", pageNumber, e.getMessage(), template.getTemplateFolder()));
		}
	} // constructor

	public void render(Graphics2D g, LayoutTemplate template, int remainingWidth) {
		for (Primitive p : primitives)
			p.render(g, template, remainingWidth);
	} // render

	public void add(ContentBlock o) {
		// Appends to the current content block, not to the page's own primitives.
		cb.primitives.add(o);
	}

	public ContentBlock getCb() {
		return cb;
	}

	public ContentBlock getCb(int i) {
		return contentBlocks.get(i);
	}

	public int getCbCount() {
		return contentBlocks.size();
	}

	public int getCbIndex() {
		return currentBlock;
	}

	public boolean nextContentBlock() {
		try {
			// Past the last block, get throws and false is returned; currentBlock stays
			// incremented but cb keeps the last block.
			cb = contentBlocks.get(++currentBlock);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}
}
