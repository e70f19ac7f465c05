/*
 * Shows a small non-modal window with the heap in use over the total heap the JVM currently holds,
 * refreshed once a second, plus a button that requests garbage collection. The constructor builds,
 * starts and shows everything; closing only hides the window and stops the refresh timer.
 */
package com.wellarel.commons.util;

import com.wellarel.commons.ui.layout.FlowPanel;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.Timer;

public class JVMHeapMonitor extends JDialog {
    JLabel label = new JLabel();

    JButton gc = new JButton(new AbstractAction("gc") {
        public void actionPerformed(final ActionEvent e) {
            System.gc();
        }
    });

    /**
     * Runs on the Swing event thread; bytes are divided by 1024000, so 51200000 bytes in use shows
     * as 50M.
     */
    Timer timer = new Timer(1000, new ActionListener() {
        public void actionPerformed(final ActionEvent e) {
            label.setText(String.format("%dM/%dM",
                    (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1024000,
                    Runtime.getRuntime().totalMemory() / 1024000));
        }
    });

    public JVMHeapMonitor(Frame owner) {
        super(owner, "JVM Heap Monitor", false);
        // The label is still empty when pack() runs, since the first tick comes a second later, so
        // this sets the space it gets.
        label.setPreferredSize(new Dimension(150, 25));
        getContentPane().add(new FlowPanel(label, gc));

        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                timer.stop();
                setVisible(false);
            }
        });
        timer.start();
        pack();
        setVisible(true);
    }
}
