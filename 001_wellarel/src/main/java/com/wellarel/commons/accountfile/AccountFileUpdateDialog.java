/*
 * Shows a modal progress dialog while a list of account files is downloaded and deployed for one
 * AccountFileManager. The instance doUpdates shows the dialog, which blocks the caller, after
 * queuing a worker thread that runs the static loop and hides the dialog when done. The loop
 * downloads each file, unpacks or copies it per the manager's settings, and reports success
 * through fileUpdated.
 */
package com.wellarel.commons.accountfile;

import com.wellarel.commons.ui.UIUtils;
import com.wellarel.commons.ui.layout.BorderPanel;
import com.wellarel.commons.ui.layout.JSpacer;
import com.wellarel.commons.ui.layout.LeftSidePanel;
import com.wellarel.commons.util.FileUtil;
import com.wellarel.commons.util.UnhandledExceptionHandler;
import com.ibm.icu.text.MessageFormat;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class AccountFileUpdateDialog extends JDialog {
    private JLabel currentAction = new JLabel();
    private JProgressBar overall = new JProgressBar();
    private JProgressBar current = new JProgressBar();
    private AccountFileManager manager;

    /**
     * Packs twice so the size reflects the status label widened to 350 pixels and three lines
     * tall, then centers: a 400 wide dialog on a 1920 wide screen at x 0 lands at 760. The frame's
     * close button does nothing.
     */
    public AccountFileUpdateDialog(AccountFileManager manager) throws HeadlessException {
        super((JFrame) null, MessageFormat.format(AccountFileStrings.getString("updating"), manager.getType().getDescription()), true);
        this.manager = manager;
        currentAction.setText(AccountFileStrings.getString("initializing"));
        BorderPanel body = new BorderPanel(20, 10, new Component[]{
            new LeftSidePanel(1, 10, true, current, 10, AccountFileStrings.getString("overall"), overall),
            currentAction,
            new JSpacer(10, 10),
            new JSpacer(20, 20),
            new JSpacer(10, 10)});
        body.setInsets(20);
        add(body);
        pack();
        currentAction.setPreferredSize(new Dimension(350, currentAction.getPreferredSize().height * 3));
        pack();
        Rectangle screen = getGraphicsConfiguration().getBounds();
        setLocation(screen.x + (screen.width - getWidth()) / 2, screen.y + (screen.height - getHeight()) / 2);
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    }

    /**
     * Modal setVisible(true) blocks, so the work is queued with invokeLater first; the worker's
     * setVisible(false) releases this call.
     */
    public void doUpdates(final List<AccountFile> files) {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                new Thread() {

                    @Override
                    public void run() {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException ex) {
                        }
                        doUpdates(files, manager, overall, current, currentAction);
                        setVisible(false);
                    }
                }.start();
            }
        });
        setVisible(true);
    }

    public static void doUpdates(final List<AccountFile> files, AccountFileManager manager) {
        doUpdates(files, manager, null, null, null);
    }

    private static void doUpdates(final List<AccountFile> files, AccountFileManager manager, JProgressBar overall, JProgressBar current, JLabel currentAction) {
        if (overall != null) {
            overall.setMinimum(0);
            overall.setValue(0);
            // Each file advances the bar twice, after its download and at the end of its
            // iteration, so 3 files give a maximum of 6.
            overall.setMaximum(files.size() * 2);
            overall.repaint();
        }
        for (final AccountFile file : files) {
            if (currentAction != null) {
                updateStatusMessage(currentAction, file, "updating");
            }
            if (current != null) {
                resetCurrent(current, false);
            }
            boolean downloadResult = false;
            try {
                downloadResult = file.getLatestVersion(manager.getDownloadTo(), current, null);

                if (overall != null) {
                    advanceOverallStatus(overall);
                }
                if (current != null) {
                    resetCurrent(current, true);
                }
                if (downloadResult) {
                    // Non-archives are copied only when deploy and download folders differ;
                    // otherwise the download already sits in place.
                    if (manager.isArchive()) {
                        if (currentAction != null) {
                            updateStatusMessage(currentAction, file, "unpackingFile");
                        }
                        FileUtil.unpack(manager.getDownloadTo() + File.separator + file.getBaseFileName(), manager.getDeployTo(), manager.getDownloadTo() + File.separator + "Backup");
                    } else if (!manager.getDeployTo().equals(manager.getDownloadTo())) {
                        if (currentAction != null) {
                            updateStatusMessage(currentAction, file, "deployingFile");
                        }
                        FileUtil.copy(new File(manager.getDownloadTo()), new File(manager.getDeployTo()));
                    }
                } else {
                    JOptionPane.showMessageDialog(overall != null ? overall.getParent() : null, MessageFormat.format(AccountFileStrings.getString("downloadErrorMessage"), file.getBaseFileName()), AccountFileStrings.getString("downloadErrorTitle"), JOptionPane.ERROR_MESSAGE);
                }
            } catch (IOException ex) {
                // An IOException from download or deployment clears the result, so fileUpdated is
                // skipped and the loop moves on.
                downloadResult = false;
                new UnhandledExceptionHandler().uncaughtException(ex);
            }
            if (downloadResult) {
                manager.fileUpdated(file);
            }

            if (overall != null) {
                advanceOverallStatus(overall);
            }
        }
    }

    /**
     * These helpers use UIUtils.performUITask because the loop runs on a worker thread; phrase is
     * an AccountFileStrings key formatted with the file name.
     */
    private static void updateStatusMessage(final JLabel currentAction, final AccountFile file, final String phrase) {
        UIUtils.performUITask(new Runnable() {
            public void run() {
                currentAction.setText(MessageFormat.format(AccountFileStrings.getString(phrase), file.getName()));
                currentAction.repaint();
            }
        });
    }

    private static void resetCurrent(final JProgressBar current, final boolean indeterminant) {
        UIUtils.performUITask(new Runnable() {
            public void run() {
                current.setIndeterminate(indeterminant);
                current.setValue(0);
                current.repaint();
            }
        });
    }

    private static void advanceOverallStatus(final JProgressBar overall) {
        UIUtils.performUITask(new Runnable() {
            public void run() {
                overall.setValue(overall.getValue() + 1);
                overall.repaint();
            }
        });
    }
}
