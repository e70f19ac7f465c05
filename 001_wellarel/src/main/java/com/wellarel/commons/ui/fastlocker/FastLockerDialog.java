/*
 * Shows a modal Swing dialog that loads, saves or syncs the open project against remote files
 * reached through a FastLockerAdaptor. A caller builds the dialog, which lays out the shared
 * controls, then calls showLoadDialog or showSaveDialog. Those calls fetch the remote file list,
 * pick or build a FastLockerFileInfo, choose a dialog type with getDialogType, fill the file info
 * area and block until the dialog closes, returning the result that closeDialog stored. The
 * command button copies the typed description and note into the chosen info, checks them and
 * starts a BackupThread, which runs the adaptor call off the event thread and posts progress,
 * messages and the close back to it. The fetched file list is kept per dialog and also published
 * to a static map that later lookups read.
 */
package com.wellarel.commons.ui.fastlocker;

import com.wellarel.commons.dictionary.Product;
import com.wellarel.commons.dictionary.Sport;
import com.wellarel.commons.fastlocker.FastLockerFileInfo;
import com.wellarel.commons.ui.layout.GridBagHelper;
import com.wellarel.commons.ui.layout.LeftSidePanel;
import com.wellarel.commons.util.CancelledException;
import com.wellarel.commons.util.MutableBoolean;
import com.wellarel.commons.util.UnhandledExceptionHandler;
import com.ibm.icu.text.MessageFormat;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.NotNull;

public class FastLockerDialog extends JDialog {
    /**
     * Largest number of entries the file chooser shows at once; a chooser with more components
     * becomes a scroll pane exactly this many rows tall.
     */
    private static final int RADIO_BUTTON_LIMIT = 5;

    static final ResourceBundle resourceBundle = ResourceBundle.getBundle("com.wellarel.commons.ui.Ui");
    private JLabel lblDisplayImage;
    private ImageIcon displayImageIcon;
    private JProgressBar progressBar;
    private JButton btnCancel;
    private JButton btnCmd;
    private BackupCommand backupCommand;
    private FastLockerDialogType dialogType;
    /**
     * Shared with the adaptor in setupFileInfoPanel; the cancel button sets it to true, so a
     * running adaptor call can see that the user gave up.
     */
    private MutableBoolean cancelled = new MutableBoolean(false);
    private BackupThread backupThread;
    private JLabel lblFileName;
    private JTextField tfFileDescription;
    private JLabel lblFileDescription;
    private JLabel lblCreatedDate;
    private JLabel lblLastUpdate;
    private JLabel lblLastBackupNote;
    private JPanel fileInfoPanel;
    private JTextField tfBackupNote;
    private JPanel backupNotePanel;
    private CardLayout syncSelectFileInfoCards;
    private JPanel syncSelectFileInfoCardPanel;
    private static final String SYNC_SELECT_EXISTING = "existingInfo";
    private static final String SYNC_CREATE_NEW = "newInfo";
    private FastLockerFileInfo fastLockerFileInfo;
    private Product product;
    private Sport sport;
    private boolean explicit;
    private FastLockerAdaptor adaptor;
    /**
     * Remote files keyed by file id, fetched lazily once per dialog by getFastLockerFileInfoMap
     * and stays null while no fetch has succeeded.
     */
    private Map<String, FastLockerFileInfo> currentFastLockerFileInfoMap;
    /**
     * Static cache shared by every dialog and the static lookups; a successful fetch in any dialog
     * replaces it with that dialog's own map object, so later updates to that map show here too.
     */
    private static Map<String, FastLockerFileInfo> lastFastLockerFileInfoMap;
    /**
     * Set by closeDialog and returned by the show methods once the modal dialog has been hidden;
     * false unless the worker finished its action.
     */
    private boolean result = false;

    private enum BackupCommand {
        SAVE, LOAD, SYNC
    }

    private enum FastLockerDialogType {
        UNKNOWN, SAVE_FIRST_TIME, SAVE, LOAD, LOAD_SELECT, SYNC_SELECT
    }

    /**
     * Refreshes the static cache with a fresh FastLockerApiAdaptor; an IOException or a null list
     * leaves the previous cache, possibly null, untouched.
     */
    public static void initializeFastLockerFileInfo(Product product, Sport sport) {
        List<FastLockerFileInfo> infoList = null;
        try {
            infoList = new FastLockerApiAdaptor().getAvailableFiles(product.getName(), sport.getName());
        } catch (IOException ignore) {
        }
        if (infoList != null) {
            lastFastLockerFileInfoMap = new LinkedHashMap<>();
            for (FastLockerFileInfo info : infoList) {
                // A later entry with the same file id replaces an earlier one, while the
                // LinkedHashMap keeps the order of the first insertion.
                lastFastLockerFileInfoMap.put(info.getFileId(), info);
            }
        }
    }

    public static FastLockerFileInfo getCurrentFastLockerFileInfo(String fileId) {
        FastLockerFileInfo currentFastLockerFileInfo = null;
        if (lastFastLockerFileInfoMap != null && fileId != null) {
            currentFastLockerFileInfo = lastFastLockerFileInfoMap.get(fileId);
        }
        // Builds a new FastLockerFileInfo from the cached entry's toString() text instead of
        // handing out the cached object; null id, no cache or no match all give null.
        return currentFastLockerFileInfo != null ? new FastLockerFileInfo(currentFastLockerFileInfo.toString()) : null;
    }

    /**
     * Only the base layout is built here; nothing is shown until showLoadDialog or showSaveDialog
     * sets the command and dialog type.
     */
    public FastLockerDialog(Frame owner, ImageIcon displayImageIcon, Product product, Sport sport,
                            boolean explicit, FastLockerAdaptor adaptor) {
        super(owner, resourceBundle.getString("fastlocker"), true);
        this.displayImageIcon = displayImageIcon;
        this.product = product;
        this.sport = sport;
        this.explicit = explicit;
        this.adaptor = adaptor;
        setup();
    }

    private void setup() {
        getContentPane().add(createContentPane());
        setResizable(true);

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // Closing the window goes through the cancel button, so the cancel flag is raised and
        // result stays false just as with an explicit cancel.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                btnCancel.doClick();
            }
        });
        pack();
        setLocationRelativeTo(getParent());
        // Makes Enter run the command button.
        getRootPane().setDefaultButton(btnCmd);
    }

    private void createDateControls() {
        lblCreatedDate = new JLabel();
        lblLastUpdate = new JLabel();
        lblLastBackupNote = new JLabel();
        lblCreatedDate.setFont(lblCreatedDate.getFont().deriveFont(Font.PLAIN));
        lblLastUpdate.setFont(lblLastUpdate.getFont().deriveFont(Font.PLAIN));
        lblLastBackupNote.setFont(lblLastBackupNote.getFont().deriveFont(Font.PLAIN));
    }

    /**
     * Has to run once with UNKNOWN before any other type: that case creates the image label, both
     * buttons, the progress bar and the file name and description labels that the other cases and
     * setFastLockerFileInfo rely on. Each other type only adds its own fields and replaces the
     * image label's text.
     */
    private void createControls(FastLockerDialogType fastLockerDialogType) {
        String displayImageText = null;
        switch (fastLockerDialogType) {
            case SYNC_SELECT:
                createDateControls();
                createBackupNotePanel();
                createFileDescriptionTextField();
                displayImageText = resourceBundle.getString("fastlocker.sync.select.info");
                break;

            case SAVE_FIRST_TIME:
                createFileDescriptionTextField();
                createBackupNoteControls();
                displayImageText = resourceBundle.getString("fastlocker.save.new.info");
                break;

            case SAVE:
                createDateControls();
                createBackupNotePanel();
                displayImageText = resourceBundle.getString(backupCommand == BackupCommand.SYNC ?
                        "fastlocker.sync.info" : "fastlocker.save.info");
                break;

            case UNKNOWN:
                lblDisplayImage = new JLabel(resourceBundle.getString("fastlocker"), displayImageIcon, SwingConstants.RIGHT);
                lblDisplayImage.setIconTextGap(10);
                lblDisplayImage.setVerticalTextPosition(SwingConstants.TOP);
                btnCancel = new JButton(resourceBundle.getString("cancel"));
                btnCmd = new JButton();
                // Orientation 0 is horizontal, with a range of 0 to 100; the bar is made 253
                // pixels wider than the icon so it spans the text beside the image.
                progressBar = new JProgressBar(0, 0, 100);
                int iconWidth = displayImageIcon.getIconWidth();
                progressBar.setPreferredSize(new Dimension(iconWidth + 253, 20));
                progressBar.setStringPainted(true);
                // The command runs only after setupFileInfoPanel has created the worker and a file
                // is chosen, and only if isDataValid accepts the input.
                btnCmd.setAction(new AbstractAction(btnCmd.getText()) {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        if (fastLockerFileInfo != null && backupThread != null && isDataValid()) {
                            // Collect the data
                            switch (dialogType) {
                                case SYNC_SELECT:
                                    // Only take the typed description when the selected file has none
                                    if (StringUtils.isEmpty(fastLockerFileInfo.getFileDescription())) {
                                        // fall through
                                    } else {
                                        break;
                                    }
                                    // fall through
                                case SAVE_FIRST_TIME:
                                    fastLockerFileInfo.setFileDescription(tfFileDescription.getText() != null ? tfFileDescription.getText().trim() : null);
                                    // fall through
                                case SAVE:
                                    fastLockerFileInfo.setHistoryNote(tfBackupNote.getText() != null ? tfBackupNote.getText().trim() : null);
                                    break;
                            }

                            // Hide the button and run the thread
                            btnCmd.setVisible(false);
                            // The button is hidden before the start because a Thread object can
                            // only be started once; setupFileInfoPanel creates the single worker
                            // for this dialog.
                            backupThread.start();
                        }
                    }
                });
                btnCancel.setAction(new AbstractAction(btnCancel.getText()) {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // Raising the flag before closing lets an adaptor call still running on
                        // the worker see the cancel.
                        cancelled.setValue(true);
                        closeDialog(false);
                    }
                });
                lblFileName = new JLabel();
                lblFileDescription = new JLabel();
                break;

            // For a sync that only needs a download, the sync text is used; the message fills its
            // placeholder with the file name, or with a generic phrase when no file is chosen.
            case LOAD:
                createDateControls();
                displayImageText = resourceBundle.getString(backupCommand == BackupCommand.SYNC ?
                        "fastlocker.sync.info.download.only" : "fastlocker.load.info");
                displayImageText = MessageFormat.format(displayImageText, fastLockerFileInfo == null ?
                        resourceBundle.getString("fastlocker.this.file") :
                        fastLockerFileInfo.getFileName());
                break;

            case LOAD_SELECT:
                createDateControls();
                displayImageText = resourceBundle.getString("fastlocker.load.select.info");
                break;
        }
        if (displayImageText != null) {
            lblDisplayImage.setText(displayImageText);
        }
    }

    private void createFileDescriptionTextField() {
        tfFileDescription = new JTextField(20);
        // Focusing the field selects its whole text so typing replaces it.
        tfFileDescription.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                tfFileDescription.setText(tfFileDescription.getText());
                tfFileDescription.selectAll();
            }
        });
    }

    private void createBackupNoteControls() {
        tfBackupNote = new JTextField(20);
    }

    private boolean isValidString(String data) {
        data = data != null ? data.trim() : null;
        return !StringUtils.isEmpty(data);
    }

    /**
     * Mirrors the fall-through in the command action: SYNC_SELECT with a non-null description
     * needs nothing, otherwise description and then note are checked. Because the note check runs
     * last, when both are blank the note message overwrites the description message and is the one
     * shown.
     */
    private boolean isDataValid() {
        String errMsg = null;
        // Validate the entered data
        switch (dialogType) {
            case SYNC_SELECT:
                // An existing file with a description needs no further input
                if (fastLockerFileInfo.getFileDescription() != null) {
                    break;
                }
                // fall through
            case SAVE_FIRST_TIME: {
                String fileDesc = tfFileDescription.getText() != null ? tfFileDescription.getText().trim() : null;
                if (!isValidString(fileDesc)) {
                    errMsg = resourceBundle.getString("fastlocker.file.description.cannot.be.empty");
                }
            }
                // fall through
            case SAVE:
                String note = tfBackupNote.getText() != null ? tfBackupNote.getText().trim() : null;
                if (!isValidString(note)) {
                    errMsg = resourceBundle.getString("fastlocker.file.note.cannot.be.empty");
                }
                break;
            default:
                break;
        }
        // Show message if there was one
        if (errMsg != null) {
            JOptionPane.showMessageDialog(this, errMsg, resourceBundle.getString("fastlocker"), JOptionPane.ERROR_MESSAGE);
        }
        // Returns true when no check failed, including for every LOAD type, which needs no input.
        return errMsg == null;
    }

    private void setBtnBackupCmdText() {
        // "?" only shows if no command has been set; any set command is replaced by its localized
        // label.
        String cmdText = "?";
        if (backupCommand != null) {
            cmdText = backupCommand.name();
            switch (backupCommand) {
                case LOAD:
                    cmdText = resourceBundle.getString("fastlocker.load");
                    break;
                case SAVE:
                    cmdText = resourceBundle.getString("fastlocker.save");
                    break;
                case SYNC:
                    cmdText = resourceBundle.getString("fastlocker.sync");
                    break;
            }
        }
        btnCmd.setText(cmdText);
        // Sizes are recomputed here because the command text just changed.
        setButtonPanelSizes();
    }

    /**
     * Gives both buttons the same preferred size, the larger of their text widths and heights plus
     * insets. For example a 68 by 26 command and a 73 by 26 cancel both become 73 by 26.
     */
    private void setButtonPanelSizes() {
        Dimension cmdSize = getTextSize(btnCmd.getFont(), btnCmd.getText(), btnCmd.getInsets());
        Dimension cxlSize = getTextSize(btnCancel.getFont(), btnCancel.getText(), btnCancel.getInsets());
        Dimension maxSize = new Dimension(Math.max(cmdSize.width, cxlSize.width), Math.max(cmdSize.height, cxlSize.height));

        btnCmd.setPreferredSize(maxSize);
        btnCancel.setPreferredSize(maxSize);
    }

    private Dimension getTextSize(Font font, String text, Insets insets) {
        FontMetrics metrics = getFontMetrics(font);
        int width = metrics.stringWidth(text) + insets.left + insets.right;
        // Height is the font line height plus top and bottom insets; width is the string width
        // plus left and right insets.
        int height = metrics.getHeight() + insets.top + insets.bottom;
        return new Dimension(width, height);
    }

    /**
     * Hiding the modal dialog lets the blocked show call return; it reads result afterwards.
     */
    private void closeDialog(boolean result) {
        setVisible(false);
        this.result = result;
        dispose();
    }

    /**
     * Rows from top to bottom: image and text, the file info area (filled later by
     * setupFileInfoPanel), the progress bar across the full width, then the buttons, separated by
     * fixed gaps.
     */
    private Component createContentPane() {
        createControls(FastLockerDialogType.UNKNOWN);

        JPanel panel = new JPanel(new GridBagLayout());
        GridBagHelper pos = new GridBagHelper();
        panel.setBorder(new EmptyBorder(12, 12, 12, 12));
        panel.add(lblDisplayImage, pos.nextRow());
        panel.add(pos.makeGap(10), pos.nextRow());
        fileInfoPanel = new JPanel(new BorderLayout());
        panel.add(fileInfoPanel, pos.nextRow());
        panel.add(pos.makeGap(5), pos.nextRow());
        panel.add(progressBar, pos.nextRow().expandW());
        panel.add(pos.makeGap(15), pos.nextRow());
        panel.add(createButtonPanel(), pos.nextRow());
        // To prevent vertical growth
        panel.add(Box.createVerticalGlue(), pos.nextRow().expandH());
        return panel;
    }

    /**
     * Lays out the note label, a gap and a note field that takes the spare width, all on one row;
     * the field is created here too.
     */
    private void createBackupNotePanel() {
        JLabel lbBackupNote = new JLabel(resourceBundle.getString("fastlocker.backup.note"));
        createBackupNoteControls();
        backupNotePanel = new JPanel(new GridBagLayout());
        GridBagHelper pos = new GridBagHelper();
        backupNotePanel.add(lbBackupNote, pos.nextRow());
        backupNotePanel.add(pos.makeGap(5), pos.nextCol());
        backupNotePanel.add(tfBackupNote, pos.nextCol().expandW());
    }

    /**
     * LOAD: a file that already exists remotely (has a creation date) gets the direct load view,
     * anything else the chooser. SAVE: a file id is required; a file never saved remotely gets the
     * first-time form, and an existing one is shown only when the save is explicit or there are
     * local changes. Every other case ends as UNKNOWN, which makes the show methods return false
     * without opening the dialog.
     */
    private FastLockerDialogType getDialogType(FastLockerFileInfo fileInfo) {
        switch (backupCommand) {
            case LOAD:
                return fileInfo != null && fileInfo.getDateCreated() != null ?
                        FastLockerDialogType.LOAD :
                        FastLockerDialogType.LOAD_SELECT;
            case SAVE:
                if (fileInfo != null && fileInfo.getFileId() != null) {
                    if (fileInfo.getDateCreated() == null) {
                        return FastLockerDialogType.SAVE_FIRST_TIME;
                    } else {
                        if (explicit || adaptor.hasChanges()) {
                            return FastLockerDialogType.SAVE;
                        } else {
                            // No need to save...
                        }
                    }
                }
                break;
            // SYNC with an existing remote file: local changes give the upload view and remote
            // changes the download view, in that order, so local changes win. The command stays
            // SYNC, so the worker still runs the full sync.
            case SYNC:
                if (fileInfo != null && fileInfo.getDateCreated() != null) {
                    if (adaptor.hasChanges()) {
                        // Need to upload
                        return FastLockerDialogType.SAVE;
                    } else if (remoteChangesExist(fileInfo)) {
                        return FastLockerDialogType.LOAD;
                    } else {
                        // No need to upload or download...
                        if (explicit) {
                            JOptionPane.showMessageDialog(getOwner(), resourceBundle.getString("fastlocker.sync.no.changes"),
                                    getTitle(), JOptionPane.INFORMATION_MESSAGE);
                        }
                    }
                } else {
                    if (getFastLockerFileInfoMap() == null) {
                        return FastLockerDialogType.UNKNOWN;
                    }
                    if (currentFastLockerFileInfoMap.size() == 0) {
                        if (adaptor.hasProject()) {
                            return FastLockerDialogType.SAVE_FIRST_TIME;
                        }
                        JOptionPane.showMessageDialog(getOwner(), resourceBundle.getString("fastlocker.sync.no.files"),
                                getTitle(), JOptionPane.INFORMATION_MESSAGE);
                    } else {
                        if (adaptor.hasProject()) {
                            return FastLockerDialogType.SYNC_SELECT;
                        }
                        return FastLockerDialogType.LOAD_SELECT;
                    }
                }
                break;
        }
        return FastLockerDialogType.UNKNOWN;
    }

    /**
     * Builds the type-specific controls first, because each panel builder places those fields.
     */
    private JPanel createFileInfoPanel(FastLockerDialogType fastLockerDialogType) {
        if (fastLockerDialogType == FastLockerDialogType.UNKNOWN) {
            return null;
        } else {
            createControls(fastLockerDialogType);
            switch (fastLockerDialogType) {
                case SYNC_SELECT:
                    return createLoadSelectFileInfoPanel(currentFastLockerFileInfoMap.values(), true);
                case SAVE_FIRST_TIME:
                    return createSaveFirstTimeFileInfoPanel();
                case SAVE:
                    return createSaveFileInfoPanel();
                case LOAD:
                    return createLoadFileInfoPanel();
                case LOAD_SELECT:
                    return createLoadSelectFileInfoPanel(currentFastLockerFileInfoMap.values(), false);
            }
        }
        return null;
    }

    private JPanel createSaveFirstTimeFileInfoPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagHelper pos = new GridBagHelper();
        panel.add(new JLabel(String.format(resourceBundle.getString("fastlocker.file.name"), product.getName())),
                pos.nextRow().align(GridBagConstraints.WEST));
        panel.add(pos.makeGap(5), pos.nextCol());
        panel.add(lblFileName, pos.nextCol().expandW());
        addInitialBackupRows(panel, pos);
        return panel;
    }

    private JPanel createSaveFileInfoPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagHelper pos = new GridBagHelper();
        panel.add(new JLabel(String.format(resourceBundle.getString("fastlocker.file.name"), product.getName())),
                pos.nextRow().align(GridBagConstraints.WEST));
        panel.add(pos.makeGap(5), pos.nextCol());
        panel.add(lblFileName, pos.nextCol().expandW());
        addExistingFileInfoRows(panel, pos, true, false);
        addBackupNotePanel(panel, pos);
        panel.add(pos.makeGap(5), pos.nextRow());
        panel.add(new JSeparator(), pos.nextRow().width());
        return panel;
    }

    private void addBackupNotePanel(JPanel panel, GridBagHelper pos) {
        panel.add(pos.makeGap(5), pos.nextRow());
        panel.add(backupNotePanel, pos.nextRow().width());
    }

    private JPanel createLoadFileInfoPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagHelper pos = new GridBagHelper();
        panel.add(new JLabel(String.format(resourceBundle.getString("fastlocker.file.name"), product.getName())),
                pos.nextRow().align(GridBagConstraints.WEST));
        panel.add(pos.makeGap(5), pos.nextCol());
        panel.add(lblFileName, pos.nextCol().expandW());
        addExistingFileInfoRows(panel, pos, true, false);
        panel.add(pos.makeGap(5), pos.nextRow());
        panel.add(new JSeparator(), pos.nextRow().width());
        panel.add(pos.makeGap(5), pos.nextRow());
        return panel;
    }

    private JPanel createLoadSelectFileInfoPanel(Collection<FastLockerFileInfo> fileInfos, boolean includeNew) {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagHelper pos = new GridBagHelper();
        // Make an adjustment to the top of the label, based on the list size
        int labelTop = fileInfos.size() == 1 ? 0 : fileInfos.size() <= RADIO_BUTTON_LIMIT ? 4 : 5;
        panel.add(new JLabel(String.format(resourceBundle.getString("fastlocker.file.name"), product.getName())),
                pos.nextRow().align(GridBagConstraints.NORTHWEST).setInsets(labelTop, 0, 0, 0));
        panel.add(pos.makeGap(5), pos.nextCol());
        panel.add(createSelectFileRadioPanel(fileInfos, includeNew), pos.nextCol().expandW());
        // For sync, a card layout swaps between the chosen file's dates and last note and an
        // editable description for a new file; the radio actions switch the cards, and the
        // existing-file card is shown first.
        if (includeNew) {
            JPanel existingInfo = addExistingFileInfoRows(new JPanel(new GridBagLayout()),
                    new GridBagHelper(), false, true);
            JPanel newInfo = addFileDescriptionRow(new JPanel(new GridBagLayout()),
                    new GridBagHelper(), true);

            syncSelectFileInfoCards = new CardLayout();
            syncSelectFileInfoCardPanel = new JPanel(syncSelectFileInfoCards);
            syncSelectFileInfoCardPanel.add(existingInfo, SYNC_SELECT_EXISTING);
            syncSelectFileInfoCardPanel.add(new LeftSidePanel(0, 0, true, newInfo), SYNC_CREATE_NEW);
            syncSelectFileInfoCards.show(syncSelectFileInfoCardPanel, SYNC_SELECT_EXISTING);
            panel.add(syncSelectFileInfoCardPanel, pos.nextRow().width().expandW().align(GridBagConstraints.WEST));
            addBackupNotePanel(panel, pos);
        } else {
            addExistingFileInfoRows(panel, pos, false, true);
        }
        panel.add(pos.makeGap(5), pos.nextRow());
        panel.add(new JSeparator(), pos.nextRow().width());
        panel.add(pos.makeGap(5), pos.nextRow());
        return panel;
    }

    /**
     * includeDescription adds a read-only description row; includeTimestamps adds created and last
     * update rows. The last note row is always added.
     */
    private JPanel addExistingFileInfoRows(JPanel panel, GridBagHelper pos, boolean includeDescription, boolean includeTimestamps) {
        if (includeDescription) {
            addFileDescriptionRow(panel, pos, false);
        }
        if (includeTimestamps) {
            addRow(panel, pos, new JLabel(resourceBundle.getString("fastlocker.created")), lblCreatedDate);
            addRow(panel, pos, new JLabel(resourceBundle.getString("fastlocker.last.update")), lblLastUpdate);
        }
        addRow(panel, pos, new JLabel(resourceBundle.getString("fastlocker.last.note")), lblLastBackupNote);
        return panel;
    }

    private JPanel addFileDescriptionRow(JPanel panel, GridBagHelper pos, boolean editable) {
        // The editable form uses the description text field and the read-only form uses the
        // description label, so the matching control must already exist.
        addRow(panel, pos, new JLabel(resourceBundle.getString("fastlocker.description")), editable ? tfFileDescription : lblFileDescription);
        return panel;
    }

    private JPanel addInitialBackupRows(JPanel panel, GridBagHelper pos) {
        addFileDescriptionRow(panel, pos, true);
        addRow(panel, pos, new JLabel(resourceBundle.getString("fastlocker.backup.note.initial")), tfBackupNote);
        return panel;
    }

    /**
     * Each row starts with a gap row, then puts the label on a new row with the value on the right
     * taking the spare width.
     */
    private void addRow(JPanel panel, GridBagHelper pos, JLabel label, JComponent comp) {
        panel.add(pos.makeGap(5), pos.nextRow());
        panel.add(label, pos.nextRow().align(GridBagConstraints.WEST));
        panel.add(pos.makeGap(5), pos.nextCol());
        panel.add(comp, pos.nextCol().expandW());
    }

    private JComponent createSelectFileRadioPanel(Collection<FastLockerFileInfo> fileInfos, boolean includeNew) {
        JPanel fileSelectPanel = new LeftSidePanel(0, 0, false);
        // A single file is shown as a plain label and chosen at once; no new-file option is
        // offered in that case, even for sync.
        if (fileInfos.size() == 1) {
            FastLockerFileInfo fileInfo = fileInfos.stream().findAny().get();
            fileSelectPanel.add(new JLabel(fileInfo.getFileName()));
            setFastLockerFileInfo(fileInfo);
        } else {
            boolean first = true;
            ButtonGroup fileSelectGroup = new ButtonGroup();
            // The info built before any radio choice is kept so the new-file option can switch
            // back to it later.
            FastLockerFileInfo originalInfo = fastLockerFileInfo;
            List<FastLockerFileInfo> sorted = new ArrayList<>(fileInfos);
            // Newest last update first, and the first entry in that order is preselected. For
            // example files updated on days 3, 9 and 5 are listed 9, 5, 3 with 9 chosen.
            Collections.sort(sorted, (fi1, fi2) -> -fi1.getLastUpdate().compareTo(fi2.getLastUpdate()));
            for (FastLockerFileInfo fileInfo : sorted) {
                JRadioButton button = new JRadioButton(new FastLockerFileInfoAction(fileInfo));
                fileSelectPanel.add(button);
                fileSelectGroup.add(button);
                if (first) {
                    setFastLockerFileInfo(fileInfo);
                    button.setSelected(true);
                    first = false;
                }
            }
            if (includeNew) {
                JRadioButton button = new JRadioButton(new SyncAddFileAction(originalInfo));
                fileSelectPanel.add(button);
                fileSelectGroup.add(button);
            }
        }
        // With more than RADIO_BUTTON_LIMIT components the panel scrolls; its height is five times
        // the first component's height, so with 22 pixel rows the view is 110 pixels tall.
        if (fileSelectPanel.getComponentCount() > RADIO_BUTTON_LIMIT) {
            JScrollPane scrollPane = new JScrollPane(fileSelectPanel,
                    ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
            Dimension size = new Dimension(fileSelectPanel.getComponent(0).getPreferredSize());
            size.height *= RADIO_BUTTON_LIMIT;
            scrollPane.setPreferredSize(size);
            return scrollPane;
        }
        return fileSelectPanel;
    }

    private JPanel createButtonPanel() {
        JPanel centerP = new JPanel();
        centerP.add(btnCmd);
        centerP.add(btnCancel);

        JPanel panel = new JPanel(new BorderLayout(3, 3));

        panel.add(centerP, BorderLayout.CENTER);

        return panel;
    }

    /**
     * Runs after the dialog type is known and before the dialog is shown. It fills the file info
     * area, connects the adaptor to the progress bar, cancel flag and this dialog, and creates the
     * one worker.
     */
    private void setupFileInfoPanel(boolean bAutoStart) {
        JPanel fileInfoContent = createFileInfoPanel(dialogType);
        fileInfoPanel.add(fileInfoContent, BorderLayout.CENTER);

        adaptor.setProgressBar(progressBar);
        adaptor.setCancelled(cancelled);
        adaptor.setParent(this);
        backupThread = new BackupThread();
        // Fills the labels again, because the date labels were just created in
        // createFileInfoPanel, after the file info was chosen.
        setFastLockerFileInfo(fastLockerFileInfo);
        setBtnBackupCmdText();
        pack();
        // Auto start only applies to the direct load view; the click is queued so it runs after
        // the modal dialog has opened.
        if (bAutoStart && dialogType == FastLockerDialogType.LOAD) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    btnCmd.doClick();
                }
            });
        }
    }

    /**
     * Returns false without showing the dialog when the list can't be fetched, when there are no
     * remote files, when the given id is unknown and the user declines, or when no usable type
     * results. A null id skips the lookup, leaving no file chosen, which leads to the chooser.
     */
    public boolean showLoadDialog(String fileId, boolean bAutoStart) {
        if (getFastLockerFileInfoMap() == null) {
            return false;
        }

        backupCommand = BackupCommand.LOAD;
        if (!hasFastLockerFileInfo()) {
            String msg = sport.hasIPadSupport() ? "fastlocker.no.information.exists.ipad" : "fastlocker.no.information.exists.noipad";
            JOptionPane.showMessageDialog(getOwner(), resourceBundle.getString(msg),
                    getTitle(), JOptionPane.WARNING_MESSAGE);
            return false;
        }

        // For an unknown id that the user confirms, getFastLockerFileInfo closes the open project
        // and returns an info without a creation date, which getDialogType turns into the chooser.
        fastLockerFileInfo = fileId != null ? getFastLockerFileInfo(fileId) : null;
        if (fileId != null && fastLockerFileInfo == null) {
            // Some error occurred... the error should have already been reported
            return false;
        }
        dialogType = getDialogType(fastLockerFileInfo);
        if (dialogType == FastLockerDialogType.UNKNOWN) {
            return false;
        }
        setupFileInfoPanel(bAutoStart);
        setVisible(true);
        return result;
    }

    /**
     * A plain save needs a file id; a sync can work without one. Local changes are flushed to the
     * project first, so the save or upload works on current data, and a flush failure is reported
     * and stops here.
     */
    public boolean showSaveDialog(boolean sync, String fileId, boolean bAutoStart) {
        if (!sync && StringUtils.isEmpty(fileId)) {
            JOptionPane.showMessageDialog(getOwner(), resourceBundle.getString("fastlocker.cannot.save.need" +
                    ".fileid"), getTitle(), JOptionPane.WARNING_MESSAGE);
            return false;
        }
        try {
            if (adaptor.hasChanges()) {
                adaptor.flushProject();
            }
        } catch (IOException e) {
            JOptionPane.showMessageDialog(getOwner(), MessageFormat.format(resourceBundle.getString("fastlocker.project.save" +
                            ".failed"), e.getMessage()), getTitle(),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }

        backupCommand = sync ? BackupCommand.SYNC : BackupCommand.SAVE;
        // The result may be a copy of a known remote file, the single remote file for a sync, or a
        // new info for the current project.
        fastLockerFileInfo = getFastLockerFileInfo(fileId);
        dialogType = getDialogType(fastLockerFileInfo);
        if (dialogType == FastLockerDialogType.UNKNOWN) {
            return false;
        }
        setupFileInfoPanel(bAutoStart);
        setVisible(true);
        return result;
    }

    /**
     * The date and note labels exist only for some dialog types, so each is filled only if
     * created; the file name and description labels always exist from the base setup. A null info
     * changes nothing.
     */
    private void setFastLockerFileInfo(FastLockerFileInfo fileInfo) {
        this.fastLockerFileInfo = fileInfo;
        if (fileInfo != null) {
            lblFileName.setText(fileInfo.getFileName());
            lblFileDescription.setText(fileInfo.getFileDescription());
            DateFormat df = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG);
            if (lblCreatedDate != null) {
                lblCreatedDate.setText(fileInfo.getDateCreated() != null ? df.format(fileInfo.getDateCreated()) : null);
            }
            if (lblLastUpdate != null) {
                lblLastUpdate.setText(fileInfo.getLastUpdate() != null ? df.format(fileInfo.getLastUpdate()) : null);
            }
            if (lblLastBackupNote != null) {
                lblLastBackupNote.setText(fileInfo.getHistoryNote());
            }
            setDialogTitle(fileInfo.getFileName());
        }
    }

    /**
     * The format gets the product name; the file name, when given, is added after " - ".
     */
    private void setDialogTitle(String fileName) {
        String dlgTitle;
        String dlgTitleFormat = null;
        switch (backupCommand) {
            case LOAD:
                dlgTitleFormat = resourceBundle.getString("fastlocker.dialog.load.title");
                break;
            case SAVE:
                dlgTitleFormat = resourceBundle.getString("fastlocker.dialog.save.title");
                break;
            case SYNC:
                dlgTitleFormat = resourceBundle.getString("fastlocker.dialog.sync.title");
                break;
        }
        String productTitle = String.format(dlgTitleFormat, product.getName());
        if (fileName != null) {
            dlgTitle = String.format("%s - %s", productTitle, fileName);
        } else {
            dlgTitle = productTitle;
        }
        setTitle(dlgTitle);
    }

    /**
     * Fetches the list once per dialog; a failed fetch shows an error and leaves the map null, so
     * the next call tries again. A null list also leaves it null, without a message.
     */
    private Map<String, FastLockerFileInfo> getFastLockerFileInfoMap() {
        if (currentFastLockerFileInfoMap == null) {
            try {
                List<FastLockerFileInfo> infoList = adaptor.getAvailableFiles(product.getName(), sport.getName());
                if (infoList != null) {
                    currentFastLockerFileInfoMap = new LinkedHashMap<>();
                    for (FastLockerFileInfo info : infoList) {
                        currentFastLockerFileInfoMap.put(info.getFileId(), info);
                    }
                    lastFastLockerFileInfoMap = currentFastLockerFileInfoMap;
                }
            } catch (IOException e) {
                JOptionPane.showMessageDialog(getOwner(), resourceBundle.getString("fastlocker.could.not.retrieve"),
                        getTitle(), JOptionPane.ERROR_MESSAGE);
            }
        }
        return currentFastLockerFileInfoMap;
    }

    /**
     * True only when a list was fetched and it holds at least one file.
     */
    protected boolean hasFastLockerFileInfo() {
        Map<String, FastLockerFileInfo> infoMap = getFastLockerFileInfoMap();
        return infoMap != null && infoMap.size() > 0;
    }

    // Return the requested FastLocker File Info to use, or null for error
    protected FastLockerFileInfo getFastLockerFileInfo(String fileId) {
        if (getFastLockerFileInfoMap() == null) {
            return null;
        }

        // A known id yields a clone, so edits made in the dialog do not change the listed entry
        // until a save puts the adaptor's returned info back.
        FastLockerFileInfo fileInfo = findFastLockerFileInfo(fileId);
        if (fileInfo == null) {
            // Check for situations that should not proceed
            switch (backupCommand) {
                case LOAD:
                    if (!hasFastLockerFileInfo() || fileId == null) {
                        String msg = sport.hasIPadSupport() ? "fastlocker.no.information.exists.ipad" :
                                "fastlocker.no.information.exists.noipad";
                        JOptionPane.showMessageDialog(getOwner(), resourceBundle.getString(msg),
                                getTitle(), JOptionPane.WARNING_MESSAGE);
                        return null;
                    } else {
                        // Verify that the user wants to continue
                        int resp = JOptionPane.showConfirmDialog(getOwner(), resourceBundle.getString("fastlocker" +
                                ".current.file.unknown"), getTitle(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
                        if (resp == JOptionPane.OK_OPTION) {
                            adaptor.closeProject();
                            fileId = null;
                        } else {
                            return null;
                        }
                    }
                    break;
                case SYNC:
                    // A sync with an unknown id and exactly one remote file uses a clone of that
                    // file instead of building a new one.
                    if (currentFastLockerFileInfoMap.size() == 1) {
                        return ((FastLockerFileInfo) currentFastLockerFileInfoMap.values().stream().findFirst().get()).clone();
                    }
                    break;
            }

            // Create a new one!
            fileInfo = new FastLockerFileInfo();
            fileInfo.setProductName(product.getName());
            fileInfo.setProductId(product.getProductID());
            fileInfo.setSportId(sport.ordinal());
            fileInfo.setFileId(fileId);
            fileInfo.setSeatActivationId(adaptor.getActivationId());
            fileInfo.setFileName(adaptor.getCurrentFileName());
        } else {
            fileInfo = fileInfo.clone();
        }
        return fileInfo;
    }

    private FastLockerFileInfo findFastLockerFileInfo(String fileId) {
        if (currentFastLockerFileInfoMap != null && fileId != null) {
            return currentFastLockerFileInfoMap.get(fileId);
        }
        return null;
    }

    /**
     * Runs on the worker after a save. Entries without a file id are ignored, and an existing
     * entry with the same id is replaced. When the map came from this dialog's fetch it is the
     * same object as the static cache, so the cache sees the update.
     */
    private void updateFastLockerFileInfoList(FastLockerFileInfo updatedFileInfo) {
        if (currentFastLockerFileInfoMap == null) {
            currentFastLockerFileInfoMap = new HashMap<>();
        }
        if (updatedFileInfo != null && updatedFileInfo.getFileId() != null) {
            currentFastLockerFileInfoMap.put(updatedFileInfo.getFileId(), updatedFileInfo);
        }
    }

    /**
     * True when no project is open, when the file is not the one currently open, or when it was
     * last written by another activation and its last update differs from the last sync download.
     * For example a file last written by this seat counts as unchanged even if the times differ.
     */
    private boolean remoteChangesExist(FastLockerFileInfo fileInfo) {
        return !adaptor.hasProject() ||
                (!adaptor.getActivationId().equals(fileInfo.getSeatActivationId()) &&
                        !adaptor.getLastSyncDownload().equals(fileInfo.getLastUpdate())) ||
                !fileInfo.getFileId().equals(adaptor.getCurrentFileId());
    }

    /**
     * BackupThread runs the adaptor operation off the event thread so the progress bar can update.
     */
    private class BackupThread extends Thread {
        boolean actionSuccess = false;

        public BackupThread() {
            super("FastLocker Worker");
        }

        /**
         * Runs the command's adaptor call, then posts the outcome to the event thread; UI updates
         * from here always go through invokeLater.
         */
        public void run() {
            try {
                // Do the appropriate load or backup operation
                if (adaptor != null) {
                    switch (backupCommand) {
                        case LOAD:
                            if (adaptor.load(fastLockerFileInfo)) {
                                actionSuccess = true;
                            }
                            break;
                        case SAVE:
                            // A save succeeds only when the adaptor returns updated info; that
                            // info replaces the listed entry and the local change flag is cleared.
                            FastLockerFileInfo updatedFileInfo = adaptor.save(fastLockerFileInfo);
                            if (updatedFileInfo != null) {
                                updateFastLockerFileInfoList(updatedFileInfo);
                                adaptor.clearChanges();
                                actionSuccess = true;
                            }
                            break;
                        case SYNC:
                            boolean ok = true;
                            // If local has changes or is not the desired file, upload
                            if (adaptor.hasProject() && (adaptor.hasChanges() || fastLockerFileInfo.getDateCreated() == null ||
                                    !fastLockerFileInfo.getFileId().equals(adaptor.getCurrentFileId()))) {
                                // Upload any local changes...
                                SwingUtilities.invokeLater(() -> progressBar.setString(resourceBundle.getString("fastlocker.sync.uploading")));
                                updatedFileInfo = adaptor.save(fastLockerFileInfo);
                                if (updatedFileInfo != null) {
                                    updateFastLockerFileInfoList(updatedFileInfo);
                                    fastLockerFileInfo = updatedFileInfo;
                                } else {
                                    ok = false;
                                }
                            }
                            if (ok) {
                                // Now, download remote (if there are any)
                                if (remoteChangesExist(fastLockerFileInfo)) {
                                    SwingUtilities.invokeLater(() -> {
                                        progressBar.setValue(0);
                                        progressBar.setString(resourceBundle.getString("fastlocker.sync.downloading"));
                                    });
                                    ok = adaptor.load(fastLockerFileInfo);
                                } else if (adaptor.hasChanges()) {
                                    adaptor.clearChanges();
                                }
                            }
                            if (ok) {
                                actionSuccess = true;
                            }
                            break;
                    }
                }
                // On success a completion message is shown before closing; on failure without an
                // exception the dialog closes with false and no message.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        if (actionSuccess) {
                            JOptionPane.showMessageDialog(getOwner(), resourceBundle.getString("fastlocker.complete"),
                                    getTitle(), JOptionPane.INFORMATION_MESSAGE);
                        }
                        closeDialog(actionSuccess);
                    }
                });
            } catch (CancelledException e) {
                // Only a message is shown here, because the cancel button has already closed the
                // dialog.
                SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(getOwner(), resourceBundle.getString("fastlocker.cancelled"),
                        getTitle(), JOptionPane.INFORMATION_MESSAGE));
            } catch (Exception e) {
                // IOExceptions are treated as expected connection problems and only shown; other
                // exceptions also go to the unhandled exception handler.
                if (!(e instanceof IOException)) {
                    UnhandledExceptionHandler uh = new UnhandledExceptionHandler();
                    uh.uncaughtException(e);
                }
                SwingUtilities.invokeLater(() -> {
                    if (e.getMessage() != null) {
                        JOptionPane.showMessageDialog(getOwner(), e.getMessage(),
                                getTitle(), JOptionPane.INFORMATION_MESSAGE);
                    } else {
                        JOptionPane.showMessageDialog(getOwner(), resourceBundle.getString("fastlocker.could.not.connect"),
                                getTitle(), JOptionPane.INFORMATION_MESSAGE);
                    }
                    // Closes through the cancel path, so result stays false and the cancel flag is
                    // raised.
                    btnCancel.doClick();
                });
            }
        }
    }

    /**
     * Radio action for one existing remote file: it shows the existing-file card when the sync
     * cards exist and makes that file the chosen one.
     */
    class FastLockerFileInfoAction extends AbstractAction {
        private FastLockerFileInfo fastLockerFileInfo;

        FastLockerFileInfoAction(FastLockerFileInfo fastLockerFileInfo) {
            super(getRadioButtonTitle(fastLockerFileInfo));
            this.fastLockerFileInfo = fastLockerFileInfo;
        }

        public FastLockerFileInfo getFastLockerFileInfo() {
            return fastLockerFileInfo;
        }

        public String toString() {
            return getName();
        }

        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            if (syncSelectFileInfoCards != null) {
                syncSelectFileInfoCards.show(syncSelectFileInfoCardPanel, SYNC_SELECT_EXISTING);
            }
            setFastLockerFileInfo(fastLockerFileInfo);
        }
    }

    @NotNull
    private static String getRadioButtonTitle(FastLockerFileInfo fileInfo) {
        if (StringUtils.isEmpty(fileInfo.getFileDescription())) {
            return fileInfo.getFileName();
        } else if (fileInfo.getFileName().endsWith(fileInfo.getFileId())) {
            return fileInfo.getFileDescription();
        }
        return MessageFormat.format(resourceBundle.getString("fastlocker.file.choice"),
                fileInfo.getFileDescription(), fileInfo.getFileName());
    }

    /**
     * Radio action for the new-file choice in sync: it shows the editable description card and
     * switches back to the info that was chosen before the list preselected a file.
     */
    private class SyncAddFileAction extends AbstractAction {
        private FastLockerFileInfo newFileInfo;

        public SyncAddFileAction(FastLockerFileInfo newFileInfo) {
            super(resourceBundle.getString("fastlocker.sync.add.new"));
            this.newFileInfo = newFileInfo;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            syncSelectFileInfoCards.show(syncSelectFileInfoCardPanel, SYNC_CREATE_NEW);
            setFastLockerFileInfo(newFileInfo);
        }
    }
}
