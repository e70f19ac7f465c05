/*
 * Lays out a rooted template into a list of pages. layoutPages(PageFormat) fires a start event and
 * resets the job, then expands includes and processes data through the resolver. It lays out a
 * copy of the contents and fires a finished event with the page count. The inner loop handles two
 * kinds of content: page sources are validated into whole pages at once, and other content is
 * validated into the current content block, opening a new page when needed. The page, pageFormat
 * and pageStyle fields carry state across loop passes.
 */
package com.wellarel.commons.print.engine;

import com.wellarel.commons.Commons;
import com.wellarel.commons.print.template.ContentBlock;
import com.wellarel.commons.print.template.Contents;
import com.wellarel.commons.print.template.MissingDataException;
import com.wellarel.commons.print.template.PageBreak;
import com.wellarel.commons.print.template.Primitive;
import com.wellarel.commons.print.template.PrimitiveSet;
import com.wellarel.commons.print.template.Resolver;
import com.wellarel.commons.print.template.RootedTemplate;
import com.wellarel.commons.util.CancelledException;
import com.lowagie.text.Document;

import java.awt.Frame;
import java.awt.print.PageFormat;
import java.util.ArrayList;

/**
 * Printer layout class for rooted templates.
 *
 */
public class RootedTemplatePrinter extends Printer
{
  /**
   * Current page.
   */
  private Page page = null;
  /**
   * Page format.
   */
  private PageFormat pageFormat = null;

  /**
   * Current page style.  A page break may override it for the following pages.
   */
  private String pageStyle = null;

  /**
   * A printer for RootedTemplates.
   *
   */
  public RootedTemplatePrinter(RootedTemplate template, String title, Resolver resolver)
  {
    super(template, title, resolver);
  }

  public RootedTemplate getTemplate()
  {
    return (RootedTemplate) super.getTemplate();
  }

  public Frame getAppFrame()
  {
    return Commons.getAppFrame();
  }

  protected boolean useTextForPDF()
  {
    return true;
  }

  public void layoutPages(PageFormat pf) throws MissingDataException
  {
    getEventService().fire(new LayoutStarted());
    initJob(pf);

    // Includes are expanded before data processing, and the template field is replaced so
    // getTemplate returns the expanded template from here on.
    template = getTemplate().processIncludes();
    getTemplate().processData(resolver);

    Contents contents = getContents();

    layoutPages(contents);
    getEventService().fire(new LayoutFinished(pages.size()));
  }

  protected Contents getContents()
  {
    // Layout works on the result of copy() instead of the template's contents field itself.
    return (Contents) getTemplate().contents.copy();
  }

  protected void layoutPages(Contents contents)
  {
    try
    {
      // Contents are resolved before any validation. A CancelledException stops layout and keeps
      // only pages already added.
      contents.resolve(getTemplate(), resolver);
    }
    catch (CancelledException cancel)
    {
      cancel.printStackTrace();
      return;
    }

    // The previous page break supplies the starting Y offset for the next content block.
    PageBreak lastPageBreak = null;
    pageStyle = contents.pageStyle;
    while (!contents.isValidated())
    {
      if (contents.startsWithPageSource())
      {
        // Clearing page makes nextContentBlock open a fresh page after the page-source pages,
        // which are numbered from the current count plus one.
        page = null;
        getPages().addAll(contents.validatePageSources(getPages().size() + 1, pageFormat));
      }
      else
      {
        final ContentBlock cb = nextContentBlock();

        // Content starts at Y 0 unless the last break has an offset expression, which the resolver
        // turns into an integer.
        contents.setY((lastPageBreak == null || lastPageBreak.offset == null) ? 0
            : resolver.resolveInteger(lastPageBreak.offset).intValue());
        // Validation fits content into the block's width and height. The result goes into the
        // current block, and any root elements are added to the page directly.
        final Primitive.Validation<? extends PrimitiveSet> content =
            contents.validate(cb.getWidth(), cb.getHeight(), true, true);

        placeOnPage(content.getResult());

        if (content.getRootElements() != null)
          for (final Primitive ps : content.getRootElements())
          {
            {
              page.add(ps);
              ps.place(page);
            }
          }
        lastPageBreak = content.getPageBreak();
        if (lastPageBreak != null)
        {
          // A break with no style falls back to the contents' default, an empty string clears the
          // style to null, and any other value applies to following pages.
          pageStyle = lastPageBreak.pageStyle;
          if (pageStyle == null)
            pageStyle = contents.pageStyle;
          else if (pageStyle.equals("")) pageStyle = null;
        }
      }
    }

    //Trim the last page if it is solely an empty primitive set.
    if (page != null && page.getCb().getPrimitives().size() == 1 &&
        page.getCb().getPrimitives().get(0) instanceof PrimitiveSet &&
        page.getCb().getPrimitives().get(0).getPrimitives().size() == 0 && page.getCbIndex() == 0)
      //Must check page, cb, column to ensure no content
      getPages().remove(page);
  }

  /**
   * Must run before layout: it stores the format that page sources use and starts an empty page
   * list.
   */
  protected void initJob(PageFormat pf)
  {
    this.pageFormat = pf;
    pages = new ArrayList<Page>();
  }

  private void placeOnPage(PrimitiveSet content)
  {
    // Requires nextContentBlock to have run first, so that page is not null.
    assert (content != null);
    page.getCb().add(content);
    content.place(page);
  }

  private ContentBlock nextContentBlock()
  {
    // A page is created when none exists or the current one has no further block. It is numbered
    // from the list size plus one, so the fourth page gets 4, and it takes the current page style.
    if (page == null || !page.nextContentBlock())
      getPages().add(page = new Page(getPages().size() + 1, super.getTemplate(),
          resolver, pageStyle));

    return page.getCb();
  }

  @Override
  protected void addPdfMetadata(Document doc)
  {
  }

}
