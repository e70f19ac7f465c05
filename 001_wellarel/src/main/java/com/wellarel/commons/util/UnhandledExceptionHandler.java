/*
 * Handles uncaught throwables, either as a Thread.UncaughtExceptionHandler or through the
 * one-argument call that other code uses. Out-of-memory errors get a dialog whose wording changes
 * after the first report and which can be silenced for the session, and after the first report a
 * repeat returns before error collection. Other throwables open a stack-trace dialog only when
 * message.log exists in the working directory, then are passed to ErrorCollectionUtil. Both flags
 * are static, so they hold across every handler instance.
 */
package com.wellarel.commons.util;

import com.wellarel.commons.Commons;
import com.wellarel.commons.license.License;
import com.wellarel.commons.ui.layout.BorderPanel;
import com.wellarel.commons.ui.layout.FlowPanel;
import com.wellarel.commons.ui.layout.JInsetPanel;
import com.wellarel.commons.ui.layout.LeftSidePanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class UnhandledExceptionHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Bundle
     */
    private static ResourceBundle resourceBundle =
            ResourceBundle.getBundle("com.wellarel.commons.util.Util");
    private static final String OUT_OF_MEMORY =
            resourceBundle.getString("out.of.memory");
    private static final String OUT_OF_MEMORY_FIRST =
            resourceBundle.getString("out.of.memory.first");
    private static final String IGNORE_OUT_OF_MEMORY =
            resourceBundle.getString("ignore.out.of.memory");
    private static final String OUT_OF_MEMORY_REPEAT =
            resourceBundle.getString("out.of.memory.repeat");

    public static final String MESSAGE_FILE = "message.log";

    /**
     * Set once the first out-of-memory error has been handled; later dialogs then show the repeat
     * message with the ignore checkbox.
     */
    private static boolean outOfMemoryReported = false;
    /**
     * Set from the checkbox in the repeat dialog; while it is true no out-of-memory dialog
     * appears.
     */
    private static boolean ignoreOutOfMemory = false;

    /**
     * 异常处理
     *
     * @param t
     * @param e
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        if (e instanceof OutOfMemoryError) {
            System.gc();
            try {
                if (!ignoreOutOfMemory) {
                    Object message = null;
                    if (outOfMemoryReported) {
                        message = new LeftSidePanel(OUT_OF_MEMORY_REPEAT, new JCheckBox
                                (new AbstractAction(IGNORE_OUT_OF_MEMORY) {
                                    public void actionPerformed(ActionEvent actionEvent) {
                                        // Reads the checkbox state on each toggle, so unticking it
                                        // again brings the dialog back.
                                        ignoreOutOfMemory = ((JCheckBox) actionEvent.getSource()).getModel().isSelected();
                                    }
                                }));
                    } else {
                        message = OUT_OF_MEMORY_FIRST;
                    }
                    JOptionPane.showMessageDialog(Commons.getAppFrame(), message, OUT_OF_MEMORY, JOptionPane.ERROR_MESSAGE);
                }
                // A repeat returns here and skips error collection; if anything in this block
                // throws, the catch falls through to collection instead.
                if (outOfMemoryReported) {
                    return;
                }
                outOfMemoryReported = true;
            } catch (Throwable error) {
                System.err.println("Exception while reporting OutOfMemory");
            }
        } else {
            File errorFile = new File(System.getProperty("user.dir"), MESSAGE_FILE);
            // message.log acts only as a switch here; its contents are not read.
            if (errorFile.exists()) {
                // The dialog is modal, so this call blocks until the user closes it.
                new DisplayStackTrace(e);
            }
        }

        // A failure while recording is printed to standard error, and a failure of that print is
        // swallowed, so the handler does not throw from this step.
        try {
            ErrorCollectionUtil errorCollectionUtil = new ErrorCollectionUtil(t, e);
            errorCollectionUtil.start();
        } catch (Throwable error) {
            try {
                System.err.println(error.toString() + " while recording exception " + e.toString());
            } catch (Throwable error2) {
            }
        }
    }

    /**
     * For code that catches an exception itself; the thread passed on is null.
     */
    public void uncaughtException(Throwable e) {
        uncaughtException(null, e);
    }

    /**
     * 界面显示异常
     */
    static class DisplayStackTrace extends JDialog {
        JTextArea nameField = new JTextArea();
        JButton ok = new JButton(resourceBundle.getString("ok"));

        /**
         * Builds the full report text, then sizes, centers and shows the dialog; because it is
         * modal, the constructor returns only after the dialog is closed.
         */
        DisplayStackTrace(Throwable exception) throws HeadlessException {
            setTitle(resourceBundle.getString("exception"));
            setModal(true);

            String exceptionString = MessageFormat.format(resourceBundle.getString("an.unhandled.exception.occurred.at.0.n.n"),
                    new Date().toString());
            exceptionString += getStackTrace(exception);
            // Appends the licence code, licensee name, organization and level from License to the
            // report.
            exceptionString += MessageFormat.format(resourceBundle.getString("n.nlicence.information.n.license.code.0.n.name.1.n.organization.2.n.level.3.n"),
                    License.getInstance().getCode(),
                    License.getInstance().getLicenseeName(),
                    License.getInstance().getOrganization(),
                    License.getInstance().getLevelString());
            nameField.setText(exceptionString);
            nameField.setEditable(false);
            nameField.setAutoscrolls(true);

            ok.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    DisplayStackTrace.this.setVisible(false);
                }
            });
            JScrollPane messageScroll = new JScrollPane(nameField);
            messageScroll.setPreferredSize(new Dimension(600, 500));
            JInsetPanel body = new BorderPanel(10, new Component[]{messageScroll,
                    null,
                    null,
                    new FlowPanel(1, 10, 0, ok)});
            body.setInsets(10);
            getContentPane().add(new FlowPanel(1, 10, 0, body));
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            pack();
            // A 700-wide dialog on a 1920-wide screen at x 0 lands at x 610.
            Rectangle screen = getGraphicsConfiguration().getBounds();
            setLocation(screen.x + (screen.width - getWidth()) / 2,
                    screen.y + (screen.height - getHeight()) / 2);
            setResizable(false);
            setVisible(true);
        }


        /**
         * Captures the printStackTrace output, causes included, into a string instead of standard
         * error.
         */
        private static String getStackTrace(final Throwable t) {
            final StringWriter sw = new StringWriter();
            final PrintWriter pw = new PrintWriter(sw, true);
            t.printStackTrace(pw);
            pw.flush();
            sw.flush();
            return sw.toString();
        }
    }
}
