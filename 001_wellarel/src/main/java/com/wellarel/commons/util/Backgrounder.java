/*
 * Runs tasks one at a time on a single worker thread while a status window owned by a frame is
 * shown. Each task first creates its status window on the Swing event thread and waits for it,
 * then runs. Tasks extending MessageUpdateCallable or MessageUpdateRunnable receive that window to
 * report progress. Exceptions other than interruption go to UnhandledExceptionHandler and to an
 * error window, and the status window is hidden after the task body ends.
 */
package com.wellarel.commons.util;

import com.wellarel.commons.ui.ErrorMessageWindow;
import com.wellarel.commons.ui.StatusMessageWindow;

import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class Backgrounder {
  private static ResourceBundle resourceBundle = ResourceBundle.getBundle(
      "com.wellarel.commons.util.Util");

  /**
   * With one thread, submitted tasks queue up and run in submission order.
   */
  private ExecutorService exec = Executors.newFixedThreadPool(1);
  JFrame owner;
  
  public Backgrounder (JFrame owner) {
    this.owner = owner;
  }
  
  /**
   * The no-arg call is a placeholder; submit invokes call(messageWindow) instead.
   */
  public abstract static class MessageUpdateCallable<T> implements Callable<T> {
    public T call() throws Exception { return null; }
      public abstract T call(StatusMessageWindow messageWindow)
          throws Exception;
  }
  
  public abstract static class MessageUpdateRunnable implements Runnable {
    public void run() { }
    public abstract void run(StatusMessageWindow messageWindow);
  }
  
  public <T> Future<T> submit(final Callable<T> task, final String title, 
      final String action) {
    return exec.submit(new Callable<T>() {
      StatusMessageWindow msgWin = null;
      public T call() throws Exception {
        // invokeAndWait guarantees msgWin exists before the task runs, and builds the Swing window
        // on the event thread.
        SwingUtilities.invokeAndWait(new Runnable() {
          public void run() {
            msgWin = new StatusMessageWindow(owner, title, action);
          }
        });
        
        try {
          return (task instanceof MessageUpdateCallable) ?
              ((MessageUpdateCallable<T>)task).call(msgWin) : task.call();
        } catch(InterruptedException ex) {
        } catch (final Exception ex) {
        	// An interrupted task ends silently; any other failure is logged here and then
        	// reported to the user.
        	new UnhandledExceptionHandler().uncaughtException(ex);
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              new ErrorMessageWindow(owner, title, 
                  MessageFormat.format(
                      resourceBundle.getString(
                          "an.unknown.error.occurred.while.0"),
                  action));
            }
          });
        } finally {
          // Hiding is queued on the event thread, whether the task succeeded or failed.
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              msgWin.setVisible(false);
            }
          });
        }
        // Reached only after interruption or failure, so the Future then yields null.
        return null;
      }
    });
  }
  
  public Future<?> submit(final Runnable task, String title, String action) {
    Callable<Object> callable = null;
    // Wraps both kinds of runnable as callables so they share the single path through the Callable
    // overload.
    if(task instanceof MessageUpdateRunnable) {
      callable = new MessageUpdateCallable<Object>() {
        public Object call(StatusMessageWindow messageWindow)
            throws Exception {
          ((MessageUpdateRunnable)task).run(messageWindow);
          return null;
        }
      };
    } else {
      callable = new Callable<Object>() { 
          public Object call() throws Exception {
            task.run();
            return null;
          }
      };
    }
    return (Future<?>)submit(callable, title, action);
  }
  
  /**
   * Counts tasks submitted but not yet completed, including the one running.
   */
  public long pending() {
    return ((ThreadPoolExecutor)exec).getTaskCount() -
        ((ThreadPoolExecutor)exec).getCompletedTaskCount();
  }
}
