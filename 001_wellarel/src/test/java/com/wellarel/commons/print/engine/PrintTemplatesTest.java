/*
 * Checks the template pipeline from end to end. A FileTemplateManager finds templates in a folder,
 * or a ResourceTemplateManager finds them as resources; either one yields a RootedTemplate. A
 * RootedTemplatePrinter fills that template through a Resolver over a DataTree, printToPdf writes
 * the pages, and pdfPages reads their text back. HOME, reportData and pdfPages are shared with
 * PrintOutputTest and TemplateLayoutTest. The last test puts a zip file on the shared test server,
 * and updateTemplates downloads it and unpacks it into an empty folder.
 */
package com.wellarel.commons.print.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellarel.TestServer;
import com.wellarel.commons.datatree.DataTree;
import com.wellarel.commons.print.PrintPreviewEditor;
import com.wellarel.commons.print.template.Resolver;
import com.wellarel.commons.print.template.RootedTemplate;
import com.wellarel.standin.StandInServer;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Print templates loaded from a folder, filled from a DataTree, laid out and saved as PDF.
 */
class PrintTemplatesTest
{
   /**
    * A relative path, so the tests must run with the repository root as the working folder; it
    * holds the templates folder that the managers here read.
    */
   static final File HOME = new File("001_wellarel/src/test/resources/com/wellarel/commons/print");

   @TempDir
   File dir;

   /**
    * The data that every report test prints; its values are plain strings or string arrays.
    */
   static DataTree reportData()
   {
      DataTree data = new DataTree();
      data.put("title", "Spring League");
      // Table cells as one flat array. As the layout tests also use it, the row count comes first
      // (3, counting the header), then the column count (2), then the header Team, Points and the
      // rows Hawks 12 and Owls 9.
      data.put("scores", new String[] { "3", "2", "Team", "Points", "Hawks", "12", "Owls", "9" });
      data.put("steps", new String[] { "Warm up", "Drills", "Match" });
      return data;
   }

   /** Saves the printer's pages as a PDF and reads back the text of each page. */
   static List<String> pdfPages(Printer printer, File pdf) throws Exception
   {
      // Fails the test as soon as printToPdf returns false, before any attempt to read the file.
      assertTrue(printer.printToPdf(pdf, null));
      PdfReader reader = new PdfReader(pdf.getAbsolutePath());
      PdfTextExtractor extractor = new PdfTextExtractor(reader);
      List<String> pages = new ArrayList<String>();
      // PdfReader numbers pages from 1, so the loop runs from 1 to getNumberOfPages inclusive.
      for (int i = 1; i <= reader.getNumberOfPages(); i++)
      {
         pages.add(extractor.getTextFromPage(i));
      }
      reader.close();
      return pages;
   }

   @Test
   void templateFromFolderFilledFromDataTreeGivesPdf() throws Exception
   {
      FileTemplateManager manager = new FileTemplateManager(HOME.getPath(), "templates", RootedTemplate.class);
      Vector<Template> templates = manager.loadTemplates();
      assertEquals("Report", templates.get(0).getName());
      Style style = templates.get(0).get(0);
      assertEquals("Report", style.getCompoundName());

      RootedTemplate template = (RootedTemplate) manager.getLayoutTemplate(style.getDir(), null);
      // The second argument is the title of the print; PrintOutputTest finds its image folder
      // under this same string.
      RootedTemplatePrinter printer = new RootedTemplatePrinter(template, "Spring League", new Resolver(reportData()));
      List<String> pages = pdfPages(printer, new File(dir, "report.pdf"));

      assertEquals(1, pages.size());
      // the PDF text reader does not always see the spaces between words
      String text = pages.get(0).replaceAll("\\s", "");
      // The expected snippets include the list numbers "1." to "3.", which the template adds to
      // the three steps, and the page footer.
      for (String shown : new String[] { "Spring League", "Team Points", "Hawks 12", "Owls 9", "1. Warm up",
            "2. Drills", "3. Match", "Page 1" })
      {
         assertTrue(text.contains(shown.replace(" ", "")), shown + " missing from: " + pages.get(0));
      }
   }

   @Test
   void templateFromResourcesIsLaidOut() throws Exception
   {
      // Here the template folder is looked up as a resource through PrintPreviewEditor.class, not
      // read from disk under HOME.
      ResourceTemplateManager manager = new ResourceTemplateManager("templates/Report/Plain/", PrintPreviewEditor.class);
      RootedTemplate template = manager.getLayoutTemplate("template.xml", null);
      RootedTemplatePrinter printer = new RootedTemplatePrinter(template, "Resources", new Resolver(reportData()));
      assertTrue(pdfPages(printer, new File(dir, "resources.pdf")).get(0).contains("3. Match"));
      // raw resources are found relative to the same scope
      assertNotNull(manager.getResource("template.xml", TemplateManager.ResourceType.TEMPLATE, template));
   }

   @Test
   void updateDownloadsAndUnpacksTheTemplates() throws Exception
   {
      // The server is shared across test classes; a file root is created only when no earlier test
      // has set one.
      StandInServer server = TestServer.get();
      if (server.getFileRoot() == null)
      {
         server.setFileRoot(Files.createTempDirectory("files").toFile());
      }
      File zip = new File(server.getFileRoot(), "print-templates.zip");
      // The archive holds a single entry whose path starts with templates/, so unpacking it
      // rebuilds the folder layout that loadTemplates reads.
      try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip)))
      {
         out.putNextEntry(new ZipEntry("templates/Report/Plain/template.xml"));
         out.write(Files.readAllBytes(new File(HOME, "templates/Report/Plain/template.xml").toPath()));
      }

      FileTemplateManager manager = new FileTemplateManager(dir.getPath(), "templates", RootedTemplate.class);
      // Takes the base URL, with a trailing slash, and the file name separately; dir starts empty,
      // so the test can only pass if the download and unpacking worked.
      manager.updateTemplates(server.getUrl() + "/", "print-templates.zip");

      // Both names can only come from the unpacked entry path templates/Report/Plain.
      Vector<Template> templates = manager.loadTemplates();
      assertEquals("Report", templates.get(0).getName());
      assertEquals("Plain", templates.get(0).get(0).getName());
   }
}
