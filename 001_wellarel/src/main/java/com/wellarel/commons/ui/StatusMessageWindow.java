package com.wellarel.commons.ui;

import com.wellarel.commons.ui.layout.BorderPanel;
import com.wellarel.commons.ui.layout.JInsetPanel;
import com.wellarel.commons.ui.layout.JTitledPanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * This window is styled like a tooltip or bubble help and is undecorated. It is intended to be used to
 * display status messages to the end user.
 */
public class StatusMessageWindow extends JWindow {

  /**
   * Keeps track of all the StatusMessageWindows that are currently visible.
   */
  private static List<StatusMessageWindow>visibleWindows = new ArrayList<StatusMessageWindow>();

  /**
   * The body of the window.
   */
  private JInsetPanel bodyPanel;

  /**
   * The frame passed in the constructor, used to find the screen the windows are laid out on.
   */
  private Frame trueOwner;

  /**
   * Holds the message when the body of this window is not a component.
   */
  private JLabel messageLabel;

  /**
   * Creates a status message window with the title and body specified. If body is a component it is
   * shown as is, otherwise its string form is shown in a label.
   *
   * @param owner
   * @param title
   * @param body
   */
  public StatusMessageWindow(Frame owner, String title, Object body){
    super(owner);

    trueOwner = owner;
    // Stays above other windows but never takes focus, so a status message does not pull keyboard
    // input away from the frame the user is working in.
    setAlwaysOnTop(true);
    setFocusableWindowState(false);

    bodyPanel = new BorderPanel(10);
    bodyPanel.setInsets(20);

    if(!(body instanceof Component)){
      messageLabel = new JLabel(body.toString());
      bodyPanel.add(messageLabel);
    }
    else{
      bodyPanel.add((Component) body);
    }

    this.add(new JTitledPanel(title, bodyPanel));

    pack();
    // Goes through the overridden setVisible, which registers this window and restacks every
    // visible status window before it appears.
    setVisible(true);

    //Force the owner frame to the front.
    if(owner != null){
      owner.toFront();
    }
  }

  @Override
  public void setVisible(boolean visible) {

    if(visible){
      // Appended at the end, so the earliest shown window stays at the bottom and newer ones stack
      // above it.
      visibleWindows.add(this);
    }
    else{
      visibleWindows.remove(this);
    }
    // Repositions before showing, so the window first appears at its stacked place rather than at
    // the origin.
    layoutVisibleWindows();
    super.setVisible(visible);
  }

  /**
   * Layout each status message window in a cascade starting at the bottom. All the
   * windows are compacted. That is, while shown on screen there will be no gaps between
   * windows.
   */
  protected void layoutVisibleWindows() {

    //Nothing to lay out when no window is visible.
    if(visibleWindows.size() == 0){
      return;
    }

    Rectangle bounds = null;
    Insets insets = null;

    if(trueOwner != null){
      // Uses the owner's screen, so on a multi-screen system the stack sits at the bottom right of
      // the monitor holding the owner.
      bounds = trueOwner.getGraphicsConfiguration().getBounds();
      insets = trueOwner.getToolkit().getScreenInsets(trueOwner.getGraphicsConfiguration());
    }
    else{
      // Without an owner the default screen size is used, anchored at (0,0).
      Dimension size = this.getToolkit().getScreenSize();
      bounds = new Rectangle(size);
      insets = this.getToolkit().getScreenInsets(this.getGraphicsConfiguration());
    }

    //On systems with multiple screens, we need an initial bounds from which to calculate basic dimensions.
    int yBottom = (int) bounds.getMaxY() - insets.bottom;


    //Bring the windows from bottom to top in stacking order.
    for(StatusMessageWindow window : visibleWindows){

      // Example: screen 1920x1080, bottom inset 40, window 300x80 gives yBottom 1040, y 960 and x
      // 1920 - 0 - 300 - 1 = 1619.
      int y = yBottom - window.getHeight();
      int x = (int) bounds.getMaxX() - insets.right - window.getWidth() - 1;
      window.setLocation(x, y);

      // The next window's bottom edge lands one pixel above this window's top edge, e.g. at 959.
      yBottom = y - 1;
    }
  }

  /**
   * Returns the body panel.
   *
   * @return
   */
  public JInsetPanel getBodyPanel(){
    return bodyPanel;
  }

  /**
   * If this window is showing a message, this method changes the message to the one provided.
   *
   * @param message
   */
  public void updateMessage(final String message){
   // The label is only set when the body passed to the constructor was not a Component. Otherwise
   // it is null.
   if(SwingUtilities.isEventDispatchThread()){
      messageLabel.setText(message);
    }
    else{
      // Off the event thread the change is queued, so the new text shows up after this method
      // returns.
      SwingUtilities.invokeLater(
        new Runnable(){
          @Override
          public void run(){
            messageLabel.setText(message);
          }
        }
      );
    }
  }
}
