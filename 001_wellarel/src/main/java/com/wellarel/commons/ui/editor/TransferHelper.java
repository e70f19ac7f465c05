package com.wellarel.commons.ui.editor;

import com.wellarel.commons.util.TextReader;
import com.wellarel.commons.util.UnhandledExceptionHandler;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ResourceBundle;

/**
 * TransferHelper is a static class to support clipboard analysis
 * for the various Transferable objects produced by the rich text editors
 * here.
 * Context values: 1 plain text, 2 list, 3 table.
 */
public class TransferHelper {
    private static ResourceBundle resourceBundle = ResourceBundle.getBundle("com.wellarel.commons.ui.Ui");

    // Enabled state for the paste command
    /**
     * The last transferable object seen
     */
    private static Transferable lastTransfer;
    /**
     * A cleaner for the last transferable analyzed
     */
    private static HtmlCleaner lastCleaner;
    /**
     * The last context specified for the analysis
     */
    private static int lastContext;
    /**
     * True if the pasteable data contains list items.
     */
    private static boolean isList;
    /**
     * True if the pasteable data contains table data.
     */
    private static boolean isTable;
    /**
     * True if the pasteable data comes from the same or a similar rich text
     * component and the richness can be retained if pasted as text.
     */
    private static boolean isInternal;
    /**
     * True if the pasteable data can be inserted into the designated context.
     */
    private static boolean canPaste;

    /**
     * Check the system clipboard for data that should be enabled for a request
     * to paste.  The data will be pasteable if it is plain text or
     * html or internal format from a rich text editor.  The test is not
     * exhaustive; tricky cases may still throw an exception when actual
     * paste occurs.
     * Set the internal state of this class according to the presence of
     * various components in the clipboard. Note this is close to but
     * not identical to canPaste(), since canPaste also tests against the
     * context of the area where the paste operation will occur.
     *
     * @param context one of the context values, which affects whether the
     *                table or list paste operations are allowed for non-internal
     *                data.  Note a tabular context does not exclude
     *                individual list items from pasting; if pasted in the
     *                context of, say, a table cell, the list becomes plain
     *                text instead of cell-internal list items.
     *                However list context excludes pasting any kind of
     *                table data.
     * @return true if something pastable is present
     * @see #canPaste()
     * @see #isInternal()
     * @see #isList()
     * @see #isTable()
     */
    public static boolean checkClipboard(int context) {
        Transferable contents;
        try {
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            contents = clipboard.getContents(null);
        } catch (Exception x) {
            return false;
        }
        return checkTransferable(contents, context);
    }

    /**
     * Check a list of transfer flavors for data that should be enabled for
     * a request to paste.
     * Set the internal state of this class according to the presence of
     * various components in the flavor list. Note this is close to but
     * not identical to canPaste(), since canPaste also tests against the
     * context of the area where the paste operation will occur.
     *
     * @param flavors the DataFlavors to test
     * @param context one of the context values, which affects whether the
     *                table or list paste operations are allowed for non-internal
     *                data.
     * @return true if something pastable is present
     * @see #canPaste()
     * @see #isInternal()
     * @see #isList()
     * @see #isTable()
     */
    public static boolean checkFlavorsImportable(DataFlavor[] flavors, int context) {
        // Purge any old state
        lastTransfer = null;
        lastCleaner = null;
        lastContext = context;
        canPaste = false;
        isList = false;
        isTable = false;
        isInternal = false;
        boolean isText = false;
        // Scan the flavor list for interesting stuff
        for (DataFlavor flavor : flavors) {
            if (flavor.isMimeTypeEqual("application/x-java-jvm-local-objectref")
                    && flavor.getRepresentationClass().getName().startsWith("com.wellarel")) {
                // Local object of Rich Text class
                isInternal = true;
                isList = context != 1 && RichTextList.ListTransfer.hasOurFlavor(flavors);
                isTable = context != 1 && RichTextTable.TableTransfer.hasOurFlavor(flavors);
            } else if (flavor.equals(HtmlEditor.TextTransfer.htmlStringFlavor)
                    || flavor.equals(HtmlEditor.TextTransfer.textStringFlavor)
                    || flavor.equals(DataFlavor.stringFlavor)) {
                isText = true;
            }
        }
        canPaste = isText || isList && context == 2 || isTable && context == 3;
        return canPaste;
    }

    /**
     * Check the given transferable data for data that should be enabled for
     * a request to paste.  Data will be pasteable if it is plain text or
     * html or internal format from a rich text editor.  The test is not
     * exhaustive; tricky cases may still throw an exception when an actual
     * paste occurs.
     * Set the internal state of this class according to the presence of
     * various components in the transferable. Note this is close to but
     * not identical to canPaste(), since canPaste also tests against the
     * context of the area where the paste operation will occur.
     *
     * @param transferable the object to analyze
     * @param context      one of the context values, which affects whether the
     *                     table or list paste operations are allowed for non-internal
     *                     data.  Note a tabular context does not exclude
     *                     individual list items from pasting; if pasted in the
     *                     context of, say, a table cell, the list becomes plain
     *                     text instead of cell-internal list items.
     *                     However list context excludes pasting any kind of
     *                     table data.
     * @return true if something pastable is present
     * @see #canPaste()
     * @see #isInternal()
     * @see #isList()
     * @see #isTable()
     */
    public static boolean checkTransferable(Transferable transferable, int context) {
        if (transferable == lastTransfer && context == lastContext) return canPaste;
        lastTransfer = transferable;
        lastCleaner = null;
        lastContext = context;
        canPaste = false;
        isList = false;
        isTable = false;
        isInternal = false;
        if (transferable == null) return false;
        DataFlavor[] flavors = lastTransfer.getTransferDataFlavors();
        if (flavors != null && flavors.length > 0
                && flavors[0].isMimeTypeEqual("application/x-java-jvm-local-objectref")
                && flavors[0].getRepresentationClass().getName().startsWith("com.wellarel")) {
            // Local object of Rich Text class
            isInternal = true;
            isList = context != 1 && RichTextList.ListTransfer.hasOurFlavor(flavors);
            isTable = context != 1 && RichTextTable.TableTransfer.hasOurFlavor(flavors);
        } else if (lastTransfer.isDataFlavorSupported(DataFlavor.fragmentHtmlFlavor)) {
            // Foreign html: analyze its structure
            try {
                String html = getTransferString(DataFlavor.fragmentHtmlFlavor);
                lastCleaner = new HtmlCleaner(html, context);
            } catch (Exception ex) {
                new UnhandledExceptionHandler().uncaughtException(ex);
                // and squelch
                return false;
            }
            isTable = lastCleaner.getCountTable() > 0;
            isList = lastCleaner.getCountList() > 0;
            if ((isTable || isList) && (isTable && isList || lastCleaner.getCountP() > 0)) {
                // This combination is too complicated for us
                return false;
            }
        } else if (lastTransfer.isDataFlavorSupported(HtmlEditor.TextTransfer.textStringFlavor)
                || lastTransfer.isDataFlavorSupported(DataFlavor.stringFlavor)) {
            // do nothing -- we will accept simple string but without
            // any list or table analysis
        } else {
            // Flavors are not present that we understand
            return false;
        }
        // Check against context: lists paste only into lists, tables only
        // into tables; a plain text context accepts anything.
        canPaste = isList && context == 2 || isTable && context == 3 || context == 1
                || !isList && !isTable;
        return canPaste;
    }

    /**
     * Retrieve the last checked clipboard data in a specified DataFlavor.
     * 
     * @param flavor the flavor to retrieve
     * @return the string
     * @exception UnsupportedFlavorException flavor not supported
     * @exception IOException error during conversion
     * @see #checkClipboard
     */
    public static String getTransferString(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        TextReader read = new TextReader(flavor.getReaderForText(lastTransfer));
        return read.readText();
    }

    /**
     * Ask whether the last analyzed clipboard check turned out with anything
     * pastable in the desired context.  This is a reassuring convenience
     * method; all state is cached by checkClipboard().
     * 
     * @return true if clipboard or datatranser contents can be pasted
     * @see #checkClipboard
     */
    public static boolean canPaste() {
        return canPaste;
    }

    /**
     * Determine if the last-analyzed transferable was internal for a rich
     * text editor.
     * 
     * @return true if clipboard or datatransfer contents are an internal format
     * @see #checkClipboard
     */
    public static boolean isInternal() {
        return isInternal;
    }

    /**
     * Determine if the last-analyzed transferable contains list items.
     * 
     * @return true if Clipboard or datatransfer contents contain list items
     * @see #checkClipboard
     */
    public static boolean isList() {
        return isList;
    }

    /**
     * Determine if the last-analyzed transferable contains table items.
     * 
     * @return true if clipboard or datatransfer contents contain table items
     * @see #checkClipboard
     */
    public static boolean isTable() {
        return isTable;
    }

    /**
     * Get the HtmlCleaner for analyzing the transferable, if any.
     * 
     * @return the HtmlCleaner used to analyze the transferable, or null if
     *         no cleaner was needed
     * @see #checkClipboard
     */
    public static HtmlCleaner getCleaner() {
        return lastCleaner;
    }

    /**
     * Get the last-analyzed transferable
     * 
     * @return the last-analyzed transferable, if any
     * @see #checkClipboard
     */
    public static Transferable getLastTransfer() {
        return lastTransfer;
    }

    /**
     * Get a descriptive string for what the current contents will become if
     * pasted in the same context as last analyzed.
     *
     * @return a human-readable string describing the pasted output, if this
     *         transfer is pasted
     * @see #checkClipboard
     */
    public static String describePastable() {
        if (isTable)
            return resourceBundle.getString("table.data");
        else if (isList)
            return resourceBundle.getString("list.items");
        else if (canPaste)
            return resourceBundle.getString("text");
        else
            return "";
    }

}
