/*
 * Pins down the layout rules by printing small inline templates and reading the PDF text back, or
 * by painting a page into an image. printer() wraps each test's contents in one fixed page set-up:
 * 300x400 pages, two fonts, a content block, and a page-number footer on all pages. It resolves
 * that template against the Report/Plain folder, so that includes work. The tests cover text
 * running over several pages, tables with repeated headers and an oversize row, numbered lists
 * with levels, params, defines, conditions and loops, an include reused across prints, and
 * rectangle backgrounds.
 */
package com.wellarel.commons.print.engine;

import static com.wellarel.commons.print.engine.PrintTemplatesTest.HOME;
import static com.wellarel.commons.print.engine.PrintTemplatesTest.pdfPages;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellarel.commons.datatree.DataTree;
import com.wellarel.commons.print.template.MissingDataException;
import com.wellarel.commons.print.template.Resolver;
import com.wellarel.commons.print.template.RootedTemplate;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The layout rules: text split across pages, tables, numbered lists, data sections and conditions.
 */
class TemplateLayoutTest
{
   @TempDir
   File dir;

   /** A printer of a template on 300x400 pages (content area 260x340) with the given contents. */
   static RootedTemplatePrinter printer(String contents, DataTree data)
   {
      // The content block starts at (20,20). Width -20 and height -40 give the 260x340 area named
      // above: 300-20-20 and 400-20-40. The footer at y 375 sits below the block's bottom edge at
      // 360.
      String xml = "<template pagewidth='300' pageheight='400'>"
            + "<fontfamily id='sans' regular='SansSerif'/>"
            + "<font id='body' family='sans' size='10'/><font id='head' family='sans' size='12' bold='true'/>"
            + "<allPages><contentBlock x='20' y='20' width='-20' height='-40'/>"
            + "<text font='body' x='20' y='375'>Page ${page.number}</text></allPages>"
            + contents + "</template>";
      FileTemplateManager manager = new FileTemplateManager(HOME.getPath(), "templates", RootedTemplate.class);
      // This overload takes the XML as a string, while the folder supplies whatever the template
      // refers to, such as the include in includedContentsAreAddedOncePerPrint.
      RootedTemplate template = (RootedTemplate) manager.getLayoutTemplate(new File(HOME, "templates/Report/Plain"), xml, null);
      return new RootedTemplatePrinter(template, "test", new Resolver(data));
   }

   /**
    * Joins prefix+i for i from "from" to "to" with single spaces, so numbered("w", 1, 3) gives "w1
    * w2 w3"; the length check keeps a space off the front.
    */
   private static String numbered(String prefix, int from, int to)
   {
      StringBuilder text = new StringBuilder();
      for (int i = from; i <= to; i++)
      {
         text.append(text.length() == 0 ? "" : " ").append(prefix).append(i);
      }
      return text.toString();
   }

   @Test
   void longTextContinuesOnTheNextPages() throws Exception
   {
      DataTree data = new DataTree();
      // 600 words at size 10 cannot fit in a 260x340 area, which forces page breaks inside one
      // text element.
      data.put("story", numbered("w", 1, 600));
      List<String> pages = pdfPages(printer("<contents><text font='body'>${story}</text></contents>", data), new File(dir, "text.pdf"));

      assertTrue(pages.size() >= 2, "pages: " + pages.size());
      assertTrue(pages.get(1).contains("Page 2"));
      StringBuilder words = new StringBuilder();
      for (String page : pages)
      {
         // With the footers removed only the story is left, so a word lost or repeated at a page
         // break shows up in the comparison below.
         words.append(page.replaceAll("Page \\d+", ""));
      }
      // every word once, in order (the PDF text reader does not always see the spaces)
      assertEquals(numbered("w", 1, 600).replace(" ", ""), words.toString().replaceAll("\\s", ""));
   }

   @Test
   void tablesFillTheirCellsAndRepeatTheHeaderOnEachPage() throws Exception
   {
      DataTree data = new DataTree();
      // 61 rows (the header plus 60) by 3 columns; with colheader='true', the first row is the
      // header that must appear again on every page.
      List<String> cells = new ArrayList<String>(Arrays.asList("61", "3", "Team", "Won", "Lost"));
      for (int r = 1; r <= 60; r++)
      {
         cells.addAll(Arrays.asList("T" + r, "W" + r, "L" + r));
      }
      data.put("cells", cells.toArray(new String[0]));
      // A single row of three cells, each column 100 wide with scaling turned off, aligned left,
      // center and right.
      data.put("row", new String[] { "1", "3", "left", "middle", "right" });
      List<String> pages = pdfPages(printer("<contents>"
            + "<table font='body' headerfont='head' cells='${row}' colwidths='100' scalewidths='false'>"
            + "<column value=''/><column value='' align='center'/><column value='' align='right'/></table>"
            + "<table font='body' headerfont='head' cells='${cells}' colheader='true'/></contents>", data),
            new File(dir, "table.pdf"));

      assertTrue(pages.get(0).contains("left middle right"), pages.get(0));
      assertTrue(pages.size() >= 2, "pages: " + pages.size());
      String all = String.join("\n", pages);
      for (int r = 1; r <= 60; r++)
      {
         assertTrue(all.contains("T" + r + " W" + r + " L" + r), "row " + r);
      }
      for (String page : pages)
      {
         assertTrue(page.contains("Team Won Lost"), page);
      }

      // a row taller than a page is placed once, on a page of its own
      data.put("tall", new String[] { "2", "1", numbered("w", 1, 1500), "After" });
      // 1500 words cannot fit on a page 340 high; the timeout turns endless paging into a failure.
      List<String> tall = assertTimeoutPreemptively(Duration.ofSeconds(30), () -> pdfPages(printer(
            "<contents><table font='body' cells='${tall}'/></contents>", data), new File(dir, "tall.pdf")));
      // The last word, w1500, appears on page 0, so the whole tall cell is placed there, and the
      // next row, After, starts page 1.
      assertEquals(2, tall.size());
      assertTrue(tall.get(0).contains("w1500") && tall.get(1).startsWith("After"), tall.get(1));
   }

   @Test
   void numberedListsCountByLevelAndContinueOnTheNextPage() throws Exception
   {
      DataTree data = new DataTree();
      // Items Item1 to Item45, with index 4 (Item5) blanked. The expected text skips the blank
      // item without using up a number, so Item6 is numbered 3.
      String[] items = numbered("Item", 1, 45).split(" ");
      items[4] = "";
      data.put("items", items);
      data.put("levels", new Integer[] { 0, 1, 1, 0, 0, 0 });
      // With format '1,a,.', level 0 counts in digits, level 1 counts in letters, and '.' follows
      // each number, as in "1." and "a.".
      List<String> pages = pdfPages(printer("<contents><list items='${items}' levels='${levels}' format='1,a,.'>"
            + "<text font='body'>${item.number} ${item.text}</text></list></contents>", data), new File(dir, "list.pdf"));

      assertTrue(pages.get(0).startsWith("1. Item1\na. Item2\nb. Item3\n2. Item4\n3. Item6"), pages.get(0));
      assertTrue(pages.size() >= 2, "pages: " + pages.size());
      // Item1, Item4 and Item6 to Item45 (40 items) at level 0 add up to 42, so the items past the
      // six given levels count as level 0.
      assertTrue(pages.get(pages.size() - 1).contains("42. Item45"));
   }

   @Test
   void dataSectionsAndConditionsShapeTheContents() throws Exception
   {
      DataTree data = new DataTree();
      data.put("team", "Hawks");
      data.put("rounds", "4");
      data.put("showNotes", false);
      data.put("players", new String[] { "Ann", "Bo", "Cy" });
      // The param declares rounds with a default of 1, but the "4" in the data wins, so
      // ${rounds=4} holds. showNotes is false, which hides Notes, and limit='2' stops the loop
      // after Ann and Bo, with a counter that starts at 1.
      String text = pdfPages(printer("<data><param name='rounds' label='Rounds' type='integer' default='1'/>"
            + "<define name='heading' value='Team ${team}'/></data><contents>"
            + "<text font='head'>${heading}</text>"
            + "<text font='body' if='${showNotes}'>Notes</text>"
            + "<text font='body' if='${rounds=4}'>Four rounds</text>"
            + "<for item='p' in='${players}' counter='i' limit='2'><text font='body'>${i}: ${p}</text></for>"
            + "</contents>", data), new File(dir, "data.pdf")).get(0);

      assertTrue(text.replaceAll("\\s", "").startsWith("TeamHawksFourrounds1:Ann2:Bo"), text);
      assertFalse(text.contains("Notes") || text.contains("Cy"), text);

      // A define that refers to absent data fails with MissingDataException when the pages are
      // laid out; building the printer does not throw.
      RootedTemplatePrinter missing = printer("<data><define name='x' value='${nothing}'/></data><contents/>", data);
      assertThrows(MissingDataException.class, () -> missing.layoutPages(new PageFormat()));
   }

   @Test
   void includedContentsAreAddedOncePerPrint() throws Exception
   {
      // The template includes Report/Plain and adds its own text; the asserted order shows that
      // its own contents come before the included ones.
      RootedTemplatePrinter printer = printer("<include file='Report/Plain'/><contents><text font='body'>Own</text></contents>",
            PrintTemplatesTest.reportData());
      RootedTemplate template = printer.getTemplate();
      String first = pdfPages(printer, new File(dir, "first.pdf")).get(0);
      // A second printer of the same RootedTemplate object; equal text shows that the second print
      // did not add the included contents again.
      String again = pdfPages(new RootedTemplatePrinter(template, "again", new Resolver(PrintTemplatesTest.reportData())),
            new File(dir, "again.pdf")).get(0);
      assertTrue(first.startsWith("Own\nSpring League"), first);
      assertEquals(first, again);
   }

   @Test
   void rectanglesPaintOnlyTheBackgroundTheyAreGiven() throws Exception
   {
      // The first rectangle has a border and no bgcolor, the second a red fill; both are 100x50
      // and stack in the content block from (20,20).
      RootedTemplatePrinter printer = printer("<contents>"
            + "<rectangle width='100' height='50' linewidth='1'><text font='body'>Plain</text></rectangle>"
            + "<rectangle width='100' height='50' bgcolor='FF0000'><text font='body'>Red</text></rectangle>"
            + "</contents>", new DataTree());
      BufferedImage page = new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB);
      Graphics2D g = page.createGraphics();
      // The image is filled white first, so that a pixel nothing paints reads back as white.
      g.setColor(Color.white);
      g.fillRect(0, 0, 300, 400);
      assertEquals(java.awt.print.Printable.PAGE_EXISTS, printer.print(g, new PageFormat(), 0));
      g.dispose();

      // (100,60) lies inside the first rectangle (x 20 to 120, y 20 to 70), and (100,110) lies
      // inside the second (y 70 to 120).
      assertEquals(Color.white.getRGB(), page.getRGB(100, 60));
      assertEquals(Color.red.getRGB(), page.getRGB(100, 110));
   }
}
