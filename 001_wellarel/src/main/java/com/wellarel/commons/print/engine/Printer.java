/*
 * Abstract printing base that sends a laid-out template to a system printer, a folder of image
 * files or a PDF file. Each output path clears the cached page list, builds a PageFormat from the
 * template's page width and height, and relies on the subclass's layoutPages to fill the pages.
 * Every page is drawn through the Printable print method, which renders one Page onto a
 * Graphics2D. The PDF path sets the isPDF flag and a font mapper before layout so the template's
 * font files can be registered, and resets the text mode and mapper after the document is written.
 * Layout events are published through a lazily created event service.
 */
package com.wellarel.commons.print.engine;

import com.wellarel.commons.Commons;
import com.wellarel.commons.event.IEvent;
import com.wellarel.commons.event.IEventSocket;
import com.wellarel.commons.event.MultiEventService;
import com.wellarel.commons.print.template.Fontfamily;
import com.wellarel.commons.print.template.LayoutTemplate;
import com.wellarel.commons.print.template.MissingDataException;
import com.wellarel.commons.print.template.Resolver;
import com.wellarel.commons.print.ui.PrintImageDialog;
import com.wellarel.commons.text.Renderer;
import com.wellarel.commons.ui.ProgressWindow;
import com.wellarel.commons.ui.Rendering;
import com.wellarel.commons.util.UnhandledExceptionHandler;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.DefaultFontMapper;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.imageio.ImageIO;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.attribute.standard.PrinterIsAcceptingJobs;
import javax.swing.JOptionPane;

/**
 * Base class of all printers.
 *
 */
public abstract class Printer implements Printable {
    /**
     * Holds the user-facing messages shown in dialogs, looked up by key.
     */
    private static ResourceBundle resourceBundle = ResourceBundle.getBundle("com.wellarel.commons.print.Print");

    protected String title;
    protected LayoutTemplate template;

    /**
     * A null value means the pages are not laid out yet; print lays them out on demand, and each
     * public output method sets it back to null so the next output is laid out again.
     */
    protected ArrayList<Page> pages = null;

    /**
     * print takes this lock with tryLock while it reads the page list, so a caller that finds it
     * held gets NO_SUCH_PAGE instead of waiting.
     */
    protected Lock lock = new ReentrantLock();

    protected Resolver resolver;

    /**
     * Set by printToPdf before layout; registerFontsForPdf does nothing unless it is true.
     */
    protected boolean isPDF;
    /**
     * Created for each PDF export so the PDF Graphics2D can map AWT fonts to PDF fonts, and
     * cleared once the document is closed.
     */
    protected DefaultFontMapper fontMap;

    public Printer(LayoutTemplate template, String title, Resolver resolver) {
        this.template = template;
        this.title = title;
        this.resolver = resolver;
    }


    public LayoutTemplate getTemplate() {
        return template;
    }

    public ArrayList<Page> getPages() {
        return pages;
    }


    /**
     * Prints this printer to paper in the correct orientation and paper size for the template
     * being printed.
     */
    public void printToPaper() {
        pages = null;  //we have changed settings, so we need to regenerate our pages

        PageFormat format = new PageFormat();
        Paper paper = new Paper();
        // The comparison ignores case, and any other value, including null, gives portrait. For a
        // 792 by 612 landscape template the paper becomes 612 by 792, and the LANDSCAPE
        // orientation rotates it back.
        if ("Landscape".equalsIgnoreCase(getTemplate().orientation)) {
            //		Swap the dimensions for landscape pages.
            format.setOrientation(PageFormat.LANDSCAPE);
            paper.setSize(getTemplate().pageheight.intValue(), getTemplate().pagewidth.intValue());
            // The imageable area covers the whole sheet, so the template is printed without extra
            // margins.
            paper.setImageableArea(0, 0, getTemplate().pageheight.intValue(), getTemplate().pagewidth.intValue());
        } else //Portrait
        {
            format.setOrientation(PageFormat.PORTRAIT);
            paper.setSize(getTemplate().pagewidth.intValue(), getTemplate().pageheight.intValue());
            paper.setImageableArea(0, 0, getTemplate().pagewidth.intValue(), getTemplate().pageheight.intValue());
        }

        format.setPaper(paper);

        PrinterJob job = PrinterJob.getPrinterJob();
        try {
            // Registering this object makes the job call print once per page index until it
            // returns NO_SUCH_PAGE.
            job.setPrintable(this, format);
        } catch (Exception e) {
        }
        try {
            job.setJobName(title);
        } catch (Exception e) {
        } //ignore

        //Don't let the printer dialog show up if no printer is accepting jobs. (Windows)
        if (System.getProperty("os.name").startsWith("Windows") && !isPrinterAcceptingJobs()) {
            String message = resourceBundle.getString("could.not.find.a.printer.accepting.the.printing.job");
            JOptionPane.showMessageDialog(getAppFrame(), message, Commons.getAppName(), JOptionPane.INFORMATION_MESSAGE);
        } else {
            // printDialog returns false when the user cancels, and then nothing is printed.
            boolean doPrint = job.printDialog();
            if (doPrint) {
                try {
                    // The first callback finds pages null and lays them out with the page format
                    // the job passes in.
                    job.print();
                } catch (PrinterException e) {
                    UnhandledExceptionHandler uh = new UnhandledExceptionHandler();
                    uh.uncaughtException(e);
                    JOptionPane.showMessageDialog(getAppFrame(), MessageFormat.format(resourceBundle.getString("an.error.occured.while.printing.0"), e.getMessage()), Commons.getAppName(), JOptionPane.INFORMATION_MESSAGE);
                }
            }
        }
    }

    /**
     * Return true if any print service indicates it is accepting jobs.
     */
    private boolean isPrinterAcceptingJobs() {
        // A null flavor and a null attribute set ask for every installed print service.
        PrintService[] printers = PrintServiceLookup.lookupPrintServices(null, null);
        if (printers != null) {
            for (PrintService printer : printers) {
                PrintServiceAttributeSet psa = printer.getAttributes();
                // A service that does not report this attribute yields null and is not counted as
                // accepting jobs.
                if (psa.get(PrinterIsAcceptingJobs.class) == PrinterIsAcceptingJobs.ACCEPTING_JOBS) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Prints this printer to a set of images in the correct orientation
     * and image size.
     */
    public void printToImages() {
        pages = null;  //we have changed settings, so we need to regenerate our pages

        if (getTemplate() == null) {
            JOptionPane.showMessageDialog(getAppFrame(), resourceBundle.getString("please.select.a.template.first"), Commons.getAppName(), JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        //Pop up the image dialog and let the user set the parameters.
        PrintImageDialog pid = new PrintImageDialog(getAppFrame(), getTemplate());
        // The export stops here, with nothing written, when the dialog was not confirmed.
        if (!pid.pressedOK) return;

        PageFormat pf = pid.getPageFormat();
        if (pf == null) return;

        //Create a folder to hold the images
        File folder = new File(pid.getImageLocation(), filenameSafe(title));
        // mkdirs also creates any missing parent folders of the chosen image location.
        folder.mkdirs();

        // Lay out the pages.
        try {
            // Layout uses the dialog's page format, and missing data ends the export before any
            // image is written.
            layoutPages(pf);
        } catch (MissingDataException e) {
            new UnhandledExceptionHandler().uncaughtException(e);
            return;
        }

        // Create a buffered image using the image width and height.

        BufferedImage bim = new BufferedImage(pid.getImageWidth(), pid.getImageHeight(), BufferedImage.TYPE_3BYTE_BGR);

        // A single image buffer is reused for every page and refilled with white each time.
        // Catching OutOfMemoryError lets an oversized image be reported to the user instead of
        // ending the export, and images already written stay on disk.
        try {
            for (int i = 0; i < getPages().size(); i++) {
                Page page = getPages().get(i);
                // A fresh Graphics2D per page keeps the scale below from stacking across pages.
                Graphics2D g2d = bim.createGraphics();
                g2d.setRenderingHints(Rendering.printingRenderingHints);
                g2d.setColor(Color.white);
                g2d.fillRect(0, 0, bim.getWidth(), bim.getHeight());
                g2d.setColor(Color.black);
                // The scale maps template units onto pixels; a 612 unit wide template drawn into a
                // 1224 pixel wide image gets an x scale of 2.0.
                g2d.scale((double) bim.getWidth() / getTemplate().pagewidth, (double) bim.getHeight() / getTemplate().pageheight);
                // The pages are already laid out, so print renders page i without laying out
                // again.
                print(g2d, pf, i);
                // Each image is then written as "Page" plus a three-digit page number, so with png
                // the third page becomes Page 003.png.
                g2d.dispose();

                // This is last step.  Use ImageIO class to write out the buffered image to a file.

                ImageIO.write(bim, pid.getImageFormat(), new File(folder, String.format("Page %03d.%s", (i + 1), pid.getImageFormat())));

            }
            JOptionPane.showMessageDialog(getAppFrame(), resourceBundle.getString("images.saved"), Commons.getAppName(), JOptionPane.INFORMATION_MESSAGE);
        } catch (OutOfMemoryError err) {
            System.gc();
            JOptionPane.showMessageDialog(getAppFrame(), resourceBundle.getString("image.size.is.too.large.reduce.the.dimensions"), Commons.getAppName(), JOptionPane.INFORMATION_MESSAGE);
        } catch (Exception e) {
            UnhandledExceptionHandler uh = new UnhandledExceptionHandler();
            uh.uncaughtException(e);
            JOptionPane.showMessageDialog(getAppFrame(), MessageFormat.format(resourceBundle.getString("an.error.occured.while.creating.images.0"), e.getMessage()), Commons.getAppName(), JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Prints this printer to a PDF file in the correct orientation and paper size.
     */
    public void printToPdf() {
        pages = null;  //we have changed settings, so we need to regenerate our pages

        FileDialog fd = new FileDialog(getAppFrame(), resourceBundle.getString("save.as.pdf"), FileDialog.SAVE);
        // The suggested name comes from the title, for example "Q1: Report" becomes "Q1_
        // Report.pdf".
        fd.setFile(filenameSafe(title) + ".pdf");
        fd.setFilenameFilter(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.toLowerCase().endsWith(".pdf");
            }
        });
        // A FileDialog is modal, so this returns once the user closes it; getFile is null after a
        // cancel.
        fd.setVisible(true);

        try {
            if (fd.getFile() != null) {
                String name = fd.getFile();
                // The extension is added only when missing: "report" becomes "report.pdf", while
                // "report.PDF" is kept.
                if (!name.toLowerCase().endsWith(".pdf")) name += ".pdf";
                final File pdfFile = new File(fd.getDirectory(), name);

                // The export runs as a ProgressWindow task whose Status lets printToPdf report
                // per-page progress and notice cancellation. The success message appears only when
                // printToPdf returns true.
                new ProgressWindow(resourceBundle.getString("generating.pdf"), true, new ProgressWindow.Task() {
                    @Override
                    public void run(ProgressWindow.Status progress) throws Exception {
                        if (printToPdf(pdfFile, progress)) {
                            JOptionPane.showMessageDialog(getAppFrame(), resourceBundle.getString("pdf.created"), Commons.getAppName(), JOptionPane.INFORMATION_MESSAGE);
                        }
                    }
                });
            }
        } catch (Exception e) {
            UnhandledExceptionHandler uh = new UnhandledExceptionHandler();
            uh.uncaughtException(e);
            JOptionPane.showMessageDialog(getAppFrame(), MessageFormat.format(resourceBundle.getString("an.error.occured.while.creating.pdf.0"), e.getMessage()), Commons.getAppName(), JOptionPane.INFORMATION_MESSAGE);
        } finally {
            // The dialog is disposed whether or not a file was chosen or the export failed.
            fd.dispose();
        }
    }

    /**
     * Returns false only when the output file cannot be opened. It returns true otherwise, also
     * when the user cancels partway. A null progress is allowed and skips all progress reporting.
     */
    public boolean printToPdf(File pdfFile, ProgressWindow.Status progress) throws DocumentException, PrinterException, MissingDataException {

        // Reports the whole template page as imageable from origin 0,0, so layout sees no margins
        // and each PDF page matches the template size.
        PageFormat pf = new PageFormat() {
            /* Set for PDF */
            public double getWidth() {
                return getTemplate().pagewidth;
            }

            public double getHeight() {
                return getTemplate().pageheight;
            }

            public double getImageableWidth() {
                return getTemplate().pagewidth;
            }

            public double getImageableHeight() {
                return getTemplate().pageheight;
            }

            public double getImageableX() {
                return 0;
            }

            public double getImageableY() {
                return 0;
            }
        };

        // Order matters: isPDF must be true before registerFontsForPdf, which returns early
        // otherwise, and fontMap must exist before registerFont adds folders to it.
        isPDF = true;
        // The subclass chooses whether text goes into the PDF as text; the setting is turned back
        // off after the document is closed.
        Renderer.setPdfRenderedAsText(useTextForPDF());
        // Registers the system font folders with iText so fonts named by the layout can be found.
        FontFactory.registerDirectories();
        fontMap = new DefaultFontMapper();

        registerFontsForPdf(getTemplate());


        // Layout runs with the PDF page format, and a MissingDataException goes to the caller
        // before any file is opened.
        layoutPages(pf);

        // Setting the maximum to the page count makes each advance stand for one finished page.
        if (progress != null) progress.setMax(getPages().size());

        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(pdfFile);
        } catch (FileNotFoundException e) {
            // The error is shown here and false is returned, so the caller shows no success
            // message.
            JOptionPane.showMessageDialog(getAppFrame(), MessageFormat.format(resourceBundle.getString("an.error.occured.while.creating.pdf.0"), e.getMessage()), Commons.getAppName(), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        //Start the creation of the PDF document...
        Document doc = new Document(new Rectangle(getTemplate().pagewidth, getTemplate().pageheight), 0, 0, 0, 0);
        PdfWriter writer = PdfWriter.getInstance(doc, outputStream);
        doc.open();

        addPdfMetadata(doc);

        writer.createXmpMetadata();

        // Each page's Graphics2D draws onto this direct content layer of the writer.
        PdfContentByte cb = writer.getDirectContent();

        for (int i = 0; i < getPages().size(); i++) {
            doc.newPage();
            // The fontMap built above lets text drawn through AWT fonts resolve to registered PDF
            // fonts.
            Graphics2D g2d = cb.createGraphics(getTemplate().pagewidth, getTemplate().pageheight, fontMap);
            g2d.setRenderingHints(Rendering.printingRenderingHints);
            print(g2d, pf, i);
            g2d.dispose();

            if (progress != null) {
                // Cancellation is checked after a page is drawn, so pages already drawn stay in
                // the file; the document is still closed and the method returns true.
                if (progress.isCanceled()) break;
                else progress.advance();
            }
        }

        doc.close();
        Renderer.setPdfRenderedAsText(false);
        fontMap = null;
        return true;
    }

    protected abstract void addPdfMetadata(Document doc);

    protected abstract boolean useTextForPDF();

    /**
     * Registers the regular, bold, italic and bold italic file of every family; registerFont skips
     * null entries.
     */
    protected void registerFontsForPdf(LayoutTemplate template) {
        if (!isPDF) return;
        for (Fontfamily family : template.fontfamilies) {
            registerFont(template, family.regular);
            registerFont(template, family.bold);
            registerFont(template, family.italic);
            registerFont(template, family.bolditalic);
        }
    }

    private void registerFont(LayoutTemplate template, String font) {
        // Only templates loaded by a FileTemplateManager can supply font files; others are
        // skipped.
        if (font == null || !(template.getTemplateManager() instanceof FileTemplateManager)) return;
        File file = ((FileTemplateManager) template.getTemplateManager()).getFile(font, template.getTemplateFolder());
        if (file != null) {
            FontFactory.register(file.getAbsolutePath());
            // Adding the font's folder lets the mapper find that font when AWT text is converted
            // to PDF.
            fontMap.insertDirectory(file.getParent());
        }
    }

    public boolean isPDF() {
        return isPDF;
    }

    abstract public void layoutPages(PageFormat pf) throws MissingDataException;

    /**
     * Guards against reentry: a print call made while another call on this printer is still
     * running returns NO_SUCH_PAGE.
     */
    private boolean printing = false;

    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
        if (printing) return Printable.NO_SUCH_PAGE;
        try {
            printing = true;
            // Lazy layout uses whatever page format the caller passed and happens before the lock
            // is taken.
            if (getPages() == null) {
                layoutPages(pageFormat);
            }

            // tryLock does not wait; if the lock is held elsewhere, this call reports no page.
            if (!lock.tryLock()) return Printable.NO_SUCH_PAGE;
            try {
                if (getPages() == null) //No pages were laid out.
                    return Printable.NO_SUCH_PAGE;
                else if (pageIndex >= getPages().size() || pageIndex < 0)
                    return Printable.NO_SUCH_PAGE;
                else {
                    // With three pages, index 3 gives NO_SUCH_PAGE above, which tells a PrinterJob
                    // that printing is finished.
                    final Page page = getPages().get(pageIndex);
                    ((Graphics2D) graphics).setRenderingHints(Rendering.printingRenderingHints);
                    // The template's page width is passed along with the template for rendering
                    // the page.
                    page.render(((Graphics2D) graphics), getTemplate(), getTemplate().pagewidth);
                }
            } finally {
                lock.unlock();
            }
        } catch (MissingDataException e) {
            // A failed layout is reported and treated as having no page to print.
            new UnhandledExceptionHandler().uncaughtException(e);
            return Printable.NO_SUCH_PAGE;
        } finally {
            // Clearing the flag in finally keeps later calls working after an exception.
            printing = false;
        }
        // Reached only after a page was rendered.
        return Printable.PAGE_EXISTS;
    }

    /**
     * Returns a new file name with illegal characters replaced with underscores.
     */
    public static String filenameSafe(String s) {
        // Trims, then turns each listed character, including every dot, into an underscore;
        // "My.Report?" becomes "My_Report_". Spaces are kept.
        return s.trim().replace('/', '_').replace('\\', '_').replace('?', '_').replace('%', '_').replace('*', '_').replace(':', '_').replace('|', '_').replace('"', '_').replace('\'', '_').replace('<', '_').replace('>', '_').replace('.', '_');
    }

    /**
     * Returns the application window.  The application window is needed to show various
     * dialogs for feedback on this dialogue.
     */
    public abstract Frame getAppFrame();

    /**
     * Base class of events fired by a printer.
     */
    public class PrinterEvent implements IEvent {
        public Printer getPrinter() {
            // Being an inner class, each event carries the printer that created it.
            return Printer.this;
        }
    }

    /**
     * Created on first use by getEventService and shared by all the event sockets below.
     */
    private MultiEventService<PrinterEvent> eventService;

    protected MultiEventService<PrinterEvent> getEventService() {
        if (eventService == null) eventService = new MultiEventService<>(PrinterEvent.class);
        return eventService;
    }

    /**
     * This is fired when a layout operation has been started on this printer,
     * which could occur in an asynchronous fashion.
     */
    public class LayoutStarted extends PrinterEvent {
    }

    /**
     * This is fired when a layout operation has finished on this printer.
     */
    public class LayoutFinished extends PrinterEvent {
        /**
         * Number of pages produced by the finished layout.
         */
        private int pageCount;

        public LayoutFinished(int pageCount) {
            this.pageCount = pageCount;
        }

        public int getPageCount() {
            return pageCount;
        }
    }

    /**
     * This is the socket which other objects can connect to, to be informed
     * when this printer has started to layout its template.
     */
    public IEventSocket<LayoutStarted> onLayoutStarted() {
        // The socket comes from the shared event service, keyed by the event class.
        return getEventService().getSocket(LayoutStarted.class);
    }

    /**
     * This is the socket which other objects can connect to, to be informed
     * when this printer has completed to layout its template.
     */
    public IEventSocket<LayoutFinished> onLayoutFinished() {
        return getEventService().getSocket(LayoutFinished.class);
    }
}
