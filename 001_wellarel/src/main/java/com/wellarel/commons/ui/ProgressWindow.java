/*
 * Runs a caller's Task on a new background thread while a modal, undecorated dialog shows a
 * message, a progress bar and, optionally, a cancel button. The constructor builds and centres the
 * dialog, queues the worker's start on the event dispatch thread, then shows the dialog, which
 * blocks until the worker's finally step hides it. One Status object links the two threads: the
 * task posts bar and message updates through it, reads bar values back through it, and polls its
 * synchronized cancel flag. After the dialog hides, a TaskEx also gets complete() on the event
 * dispatch thread.
 */
package com.wellarel.commons.ui;

import com.wellarel.commons.Commons;
import com.wellarel.commons.ui.layout.FlowPanel;
import com.wellarel.commons.ui.layout.JInsetPanel;
import com.wellarel.commons.util.UnhandledExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Modal dialog showing the progress of a task that runs on a
 * background thread.
 *
 */
public class ProgressWindow extends JDialog 
{
    private static ResourceBundle  resourceBundle = 
                 ResourceBundle.getBundle("com.wellarel.commons.ui.Ui");

    /**
     * Inner, not static, so each Status reaches its own dialog's bar and label; one instance is
     * handed to the task.
     */
    public class Status
    {
        /**
         * Guarded by the synchronized accessors below, because the cancel button and the worker
         * both write it while the task reads it.
         */
        boolean cancel;
        /**
         * Stays null until the queued start runnable in the constructor creates the worker.
         */
        Thread thread;
        /**
         * Written on the event dispatch thread and read by the caller after invokeAndWait returns;
         * keeps the last value read.
         */
        int max;
        int current;
        /**
         * A plain HashMap with no locking, for values the task wants to store on the Status.
         */
        Map<String, Object> taskProperties = new HashMap<String, Object>();
        
        Status()
        {
        }

        /**
         * Off the event dispatch thread, the caller blocks until the bar is read. If invokeAndWait
         * throws, the exception is dropped and the cached value is returned, which is 0 before any
         * read.
         */
        public int getMax() {
            if ( SwingUtilities.isEventDispatchThread() ) {
                max = progressBar.getMaximum();
            }
            else {
                try {
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run()
                        {
                            max = progressBar.getMaximum();
                        }
                    });
                }
                catch (Exception e) {
                }
            }
            return max;
        }

        /**
         * Events run in order, so a later getMax from the same worker sees this value. The update
         * also turns off indeterminate mode.
         */
        public void setMax(final int max) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run()
                {
                    progressBar.setMinimum(0);
                    progressBar.setMaximum(max);
                    progressBar.setIndeterminate(false);
                }
            });
        }

        /**
         * While the bar is indeterminate, add becomes the whole maximum. Otherwise it is added to
         * it: a determinate bar at 100 with add 20 gives setMax(120). Since this runs on the event
         * dispatch thread, getMax reads the bar directly.
         */
        public void increaseMax(final int add) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run()
                {
                    int max = add;
                    if ( !progressBar.isIndeterminate() ) {
                        max += getMax();
                    }
                    setMax(max);
                }
            });
        }

        /**
         * Same blocking read and fallback as getMax, for the bar's value.
         */
        public int getCurrent() {
            if ( SwingUtilities.isEventDispatchThread() ) {
                current = progressBar.getValue();
            }
            else {
                try {
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run()
                        {
                            current = progressBar.getValue();
                        }
                    });
                }
                catch (Exception e) {
                }
            }
            return current;
        }

        public void setCurrent(final int current) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run()
                {
                    progressBar.setValue(current);
                }
            });
        }

        public void setMessage(final String msg) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run()
                {
                    message.setText(msg);
                    repaint();
                }
            });
        }

        /**
         * Reads and increments in one event, so several queued advance calls never lose a step.
         */
        public void advance() {
            SwingUtilities.invokeLater(new Runnable() {
                 public void run()
                 {
                     progressBar.setValue(progressBar.getValue() + 1);
                 }});
        }

        /**
         * Cancelling is cooperative: the task must poll this and stop by itself.
         */
        public synchronized boolean isCanceled() {
            return cancel;
        }

        public synchronized void setCancel(boolean cancel) {
            this.cancel = cancel;
        }

        public Thread getThread()
        {
            return thread;
        }
        
        public Object get(String key)
        {
            return taskProperties.get(key);
        }
        
        public Object put(String key, Object value)
        {
            return taskProperties.put(key, value);
        }
    }

    /**
     * complete() runs after the dialog hides, whether the task returned, threw or was cancelled.
     */
    public interface TaskEx extends Task
    {
        void complete();
    }

    public  interface Task
    {
        /**
         * Called once, on a worker thread named after the dialog message.
         */
        public void run(final Status progress) throws Exception;
    }
	
    public ProgressWindow(final String msg, boolean canCancel, final Task task)
    {
        super(Commons.getAppFrame(), true);
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        setUndecorated(true);
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        JInsetPanel body = new JInsetPanel(new BorderLayout(10, 10));
        body.setInsets(20);
        body.setBorder(BorderFactory.createRaisedBevelBorder());

        message.setText(msg);
        message.setPreferredSize(new Dimension(350, 50));
        message.setOpaque(false);
        message.setHorizontalAlignment(JLabel.CENTER);
        body.add(message, BorderLayout.NORTH);
        
        body.add(progressBar, BorderLayout.CENTER);
        // Stays indeterminate until the task calls setMax.
        progressBar.setIndeterminate(true);

        if ( canCancel ) {
            FlowPanel cancelPanel = new FlowPanel(Integer.valueOf(1),
                                                   cancelButton);
            cancelPanel.setOpaque(false);
            body.add(cancelPanel, BorderLayout.SOUTH);
        }
        
        add(body);
        pack();
        
        // Centres the dialog over the frame: a frame at (100,50) sized 800x600 and a 400x150
        // dialog give (300,275).
        Dimension parent = Commons.getAppFrame().getSize();
        Point pos = Commons.getAppFrame().getLocation();
        setLocation(pos.x + (parent.width - getWidth())/2, 
                    pos.y + (parent.height - getHeight())/2);
        
        SwingUtilities.invokeLater(new Runnable(){
            public void run()
            {
                progress.thread = new Thread(msg){
                    public void run()
                    {
                        try {
                            task.run(progress);
                        }
                        catch (Exception e) {
                            // An exception after cancel is taken as part of cancelling and not
                            // reported. Otherwise it is reported and the flag is set, so callers
                            // see isCanceled() true.
                            if (!progress.isCanceled()) {
                                new UnhandledExceptionHandler().
                                   uncaughtException(e);
                                progress.setCancel(true);
                            }
                        }
                        finally {
                            // Runs on every exit path, so the dialog always hides and the blocked
                            // setVisible(true) returns.
                            SwingUtilities.invokeLater(new Runnable(){
                                public void run()
                                {
                                    setVisible(false);
                                    if (task instanceof TaskEx){
                                        ((TaskEx)task).complete();
                                    }
                                }
                            });
                        }
                    }
                };
                progress.thread.start();
            }
        });

        // Blocks here until the worker's finally hides the dialog.
        setVisible(true);
    }
	
    /**
     * Read after the constructor returns; true if the task was cancelled or failed.
     */
    public boolean isCanceled()
    {
        return progress.isCanceled();
    }
    
	/**
	 * These field initializers run before the constructor body, which relies on them already
	 * existing.
	 */
	JLabel message = new JLabel();
	JProgressBar progressBar = new JProgressBar(0, 100);
	
 	/**
 	 * Sets the flag, waits up to 500 ms on the event dispatch thread for the worker to end, then
 	 * interrupts it if it is still alive.
 	 */
 	JButton cancelButton = new JButton(new AbstractAction(resourceBundle.
                                       getString("cancel")) {
            public void actionPerformed(ActionEvent e)
            {
                progress.setCancel(true);
                
                try {
                    progress.thread.join(500);
                }
                catch (InterruptedException e1) {
                }
                if (progress.thread.isAlive()){
                    progress.thread.interrupt();
                }
            }
        });
	                            
	Status progress = new Status(); 
}
