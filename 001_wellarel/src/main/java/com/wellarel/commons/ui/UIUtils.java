package com.wellarel.commons.ui;

import com.wellarel.commons.util.UnhandledExceptionHandler;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

/**
 * A collection of static utility methods.
 */

public class UIUtils {

  /**
   * <P>A helper method for running a particular UI task in the dispatch thread. The method
   * runs the task directly when already on the dispatch thread, otherwise it uses invokeAndWait
   * to synchronously run a task as defined by the Runnable.</P>
   *
   * @see java.lang.Runnable
   *
   */
  public static void performUITask(Runnable task) {


    if( SwingUtilities.isEventDispatchThread()) {
      task.run();
    }
    else {
      try {
        SwingUtilities.invokeAndWait(task);
      }
      catch (InterruptedException iex) {
        // these should be ok
      }
      catch (Exception ex) {
        new UnhandledExceptionHandler().uncaughtException(ex);
      }
    }


  }

  /**
   * <P>A helper method for running a particular UI task in the dispatch thread with
   * the ability to catch exceptions thrown by the runnable. The method runs the task directly when
   * already on the dispatch thread, otherwise it uses invokeAndWait to synchronously run a task as
   * defined by the Runnable. Any exception thrown by the Runnable is then wrapped with an
   * InvocationTargetException. This is consistent with the behaviour of the invokeAndWait method.</P>
   *
   * @see java.lang.Runnable
   * @see javax.swing.SwingUtilities#invokeAndWait
   *
   */
  public static void performUITaskWithExceptions(Runnable task) throws InterruptedException, InvocationTargetException {

    if (SwingUtilities.isEventDispatchThread()) {
      try {
        task.run();
      }
      catch (Exception e) {
        throw new InvocationTargetException(e);
      }
    }
    else {
      SwingUtilities.invokeAndWait(task);
    }
  }
}
