/*
 * Exercises the three ways a RootedTemplatePrinter puts pages out: saving them as images through
 * the image dialog, showing them in the print preview component, and answering the page calls a
 * printer job makes. Each test builds its own printer with printer(), which stretches the report
 * data to forty steps so that the layout takes at least two pages. That printer's getAppFrame
 * returns the shared frame as the owner of any dialog. The test thread answers dialogs through the
 * SwingTests helpers while the printer work runs on another thread. A last test checks
 * ImageManager's scaling on its own.
 */
package com.wellarel.commons.print.engine;

import static com.wellarel.commons.print.engine.PrintTemplatesTest.reportData;
import static com.wellarel.commons.ui.SwingTests.answerOptionPane;
import static com.wellarel.commons.ui.SwingTests.find;
import static com.wellarel.commons.ui.SwingTests.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellarel.commons.datatree.DataTree;
import com.wellarel.commons.print.PrintPreviewEditor;
import com.wellarel.commons.print.template.RootedTemplate;
import com.wellarel.commons.print.ui.PrintImageDialog;
import com.wellarel.commons.print.ui.PrintPreviewComponent;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Image export, the print preview and the Printable a printer job calls (run under Xvfb; no printer needed).
 */
class PrintOutputTest
{
   /**
    * JUnit gives each test a fresh temporary folder, and the image test saves its PNG files under
    * it.
    */
   @TempDir
   File dir;

   /**
    * Owner window returned by every getAppFrame override below. Because this anonymous subclass
    * belongs to this test's package, userNodeForPackage on its class gives this package's
    * preferences node rather than the one for javax.swing.
    */
   private final JFrame frame = new JFrame()
   {
   };

   /** The plain template with a long list, so that it takes more than one page. */
   private RootedTemplatePrinter printer()
   {
      DataTree data = reportData();
      // Forty entries replace the three steps that reportData supplies; the tests below rely on
      // this to get two or more pages.
      String[] steps = new String[40];
      for (int i = 0; i < steps.length; i++)
      {
         steps[i] = "Step " + (i + 1);
      }
      data.put("steps", steps);
      // Loads the folder templates under PrintTemplatesTest.HOME and takes the first style of the
      // first template, the same layout that PrintTemplatesTest prints to PDF.
      FileTemplateManager manager = new FileTemplateManager(PrintTemplatesTest.HOME.getPath(), "templates", RootedTemplate.class);
      RootedTemplate template = (RootedTemplate) manager.getLayoutTemplate(manager.loadTemplates().get(0).get(0).getDir(), null);
      // The anonymous subclass overrides only getAppFrame, so that windows the printer opens get
      // the test frame as their owner.
      return new RootedTemplatePrinter(template, "Spring League", new com.wellarel.commons.print.template.Resolver(data))
      {
         @Override
         public Frame getAppFrame()
         {
            return frame;
         }
      };
   }

   @Test
   void imagesAreSavedOnePngAPage() throws Exception
   {
      // Preset so that the saved images come out 300 pixels wide, in PNG format, in the temporary
      // folder; the assertions below depend on all three settings.
      Preferences prefs = Preferences.userNodeForPackage(frame.getClass());
      prefs.putInt("image.width", 300);
      prefs.put("image.format", "png");
      prefs.put("image.location", dir.getPath());
      RootedTemplatePrinter printer = printer();
      // Act as the user: press "Save as Images" in the dialog, then close the message that follows
      CompletableFuture<Void> saved = CompletableFuture.runAsync(printer::printToImages);
      PrintImageDialog dialog = window(PrintImageDialog.class, d -> true);
      // The click is queued on the event thread, where Swing components must be driven.
      SwingUtilities.invokeLater(find(dialog, AbstractButton.class, b -> "Save as Images".equals(b.getText()))::doClick);
      assertEquals("Images saved.", answerOptionPane());
      // Waits for printToImages to return; the ten-second limit turns a hang into a test failure.
      saved.get(10, TimeUnit.SECONDS);

      int pages = printer.getPages().size();
      assertTrue(pages >= 2, "pages: " + pages);
      // The images go into a subfolder named after the print title, one file for each page.
      String[] images = new File(dir, "Spring League").list();
      assertEquals(pages, images.length);
      // Page numbers in file names are padded to three digits, so page 2 is saved as "Page
      // 002.png".
      BufferedImage last = ImageIO.read(new File(dir, String.format("Spring League/Page %03d.png", pages)));
      assertEquals(300, last.getWidth());
      // The height is not set in the preferences; 400 at a width of 300 means that the page image
      // keeps a 3:4 ratio.
      assertEquals(400, last.getHeight());
   }

   @Test
   void previewShowsThePagesThatPrintingGives() throws Exception
   {
      RootedTemplatePrinter printer = printer();
      // Fixed answers (page 1, zoom 100, no preferences node) keep the preview independent of any
      // editor; the empty methods mean nothing the component calls back can change those answers.
      PrintPreviewEditor editor = new PrintPreviewEditor()
      {
         public void rebuildPreview()
         {
         }

         public int getPage()
         {
            return 1;
         }

         public void setPage(int num)
         {
         }

         public float getZoom()
         {
            return 100;
         }

         public Frame getAppFrame()
         {
            return frame;
         }

         public Preferences getPreferencesNode()
         {
            return null;
         }
      };
      PrintPreviewComponent preview = new PrintPreviewComponent(editor);
      // setPrinter and showPage run on the event thread and the test waits for them, so the reads
      // that follow see their result.
      SwingUtilities.invokeAndWait(() -> {
         preview.setPrinter(printer);
         // Page 99 lies past the end; the next assertion expects the preview to settle on the last
         // page, with the page number equal to the page count.
         preview.showPage(99);
      });
      int pages = preview.getPageCount();
      assertTrue(pages >= 2, "pages: " + pages);
      assertEquals(pages, preview.getPageNumber());

      // The preview paints into an off-screen image of its own size, so the component must already
      // have a positive width and height here, or BufferedImage throws.
      BufferedImage shown = new BufferedImage(preview.getWidth(), preview.getHeight(), BufferedImage.TYPE_INT_RGB);
      Graphics2D g = shown.createGraphics();
      SwingUtilities.invokeAndWait(() -> preview.paint(g));
      g.dispose();
      // A single dark pixel is enough to show that page content was drawn onto the white paper.
      assertTrue(countDark(shown) > 0);

      // a printer job asks for pages until there is no such page
      BufferedImage paper = new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB);
      // Printable page indexes start at 0, so pages - 1 is the last page and pages is one past the
      // end.
      assertEquals(Printable.PAGE_EXISTS, printer.print(paper.createGraphics(), new PageFormat(), pages - 1));
      assertEquals(Printable.NO_SUCH_PAGE, printer.print(paper.createGraphics(), new PageFormat(), pages));
   }

   /**
    * Counts pixels whose lowest byte, the blue channel of a packed RGB value, is below 128: black
    * text counts and a white background does not.
    */
   private static int countDark(BufferedImage image)
   {
      int dark = 0;
      for (int x = 0; x < image.getWidth(); x++)
      {
         for (int y = 0; y < image.getHeight(); y++)
         {
            if ((image.getRGB(x, y) & 0xff) < 128)
            {
               dark++;
            }
         }
      }
      return dark;
   }

   @Test
   void imageManagerScalesImagesToASizeLimit() throws Exception
   {
      // A 100x50 image is written to disk, because the manager loads images by path.
      File file = new File(dir, "wide.png");
      BufferedImage wide = new BufferedImage(100, 50, BufferedImage.TYPE_INT_RGB);
      wide.setRGB(0, 0, Color.red.getRGB());
      ImageIO.write(wide, "png", file);

      // With a limit of 20, the longer side (width 100) shrinks to 20, and the height of 50
      // shrinks by the same factor of 5 to 10.
      ImageIcon icon = ImageManager.getImageIcon(file.getAbsolutePath(), 20);
      assertEquals(20, icon.getIconWidth());
      assertEquals(10, icon.getIconHeight());
   }
}
