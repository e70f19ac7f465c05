/*
 * Shows a lightweight panel as a floating, draggable window on a root pane's layered pane.
 * Registered drag-source components share one mouse adapter: a press records the anchor event, and
 * each drag moves the window by the pointer's offset from that anchor. When constraining is on,
 * both dragging and resizing of the owning container clamp the window inside the layered pane's
 * bounds. dispose detaches the adapter from every registered source and removes the window from
 * the layered pane.
 */
package com.wellarel.commons.ui;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.RootPaneContainer;

/**
 *  This class allows Swing windows to be used to mimic native windows.
 */
public class JInternalWindow extends JPanel {
  /**
   * Reused as the destination buffer for getLocation, so each call fills the same Point.
   */
  Point location;
  /**
   * Anchor for dragging: the press event whose coordinates are subtracted from each later drag
   * event.
   */
  MouseEvent pressed;
  JLayeredPane layeredPane;
  boolean constrain;

  /**
   * Remembers every drag source so dispose can detach the shared adapter from each one.
   */
  ArrayList<JComponent> listeners = new ArrayList<JComponent>();

  public JInternalWindow(RootPaneContainer container) {
    this(container,true,JLayeredPane.PALETTE_LAYER.intValue());
  }

  public JInternalWindow(RootPaneContainer container, boolean constrain, int layer) {
    this.layeredPane = container.getLayeredPane();
    // The panel begins hidden at the origin, so callers size it (e.g. via pack) and show it
    // themselves.
    layeredPane.add(this,layer);

    setOpaque(true);
    setLocation(0,0);
    this.constrain = constrain;
    setVisible(false);

    if (constrain) {
      //if we are constraining the window, the window must be moved if the containing
      //window frame is resized so that it is contained
      Container cont = (Container)container;
      cont.addComponentListener(new ComponentAdapter() {
        public void componentResized(ComponentEvent e) {
          location = getLocation(location);
          int x = location.x;
          int y = location.y;

          if (x < 0) { x = 0; }
          if (y < 0) { y = 0; }
          // Example: pane width 800, window width 200, x 700 gives 700+200 >= 800, so x becomes
          // 600.
          if (x + getWidth() >= layeredPane.getWidth()) { x = layeredPane.getWidth() - getWidth(); }
          if (y + getHeight() >= layeredPane.getHeight()) { y = layeredPane.getHeight() - getHeight(); }

          setLocation(x,y);
        }
      });
    }
  }

  public void registerDragSource(JComponent comp) {
    listeners.add(comp);
    // Each source gets the same adapter instance, so a press on one source anchors drags from any
    // of them.
    comp.addMouseListener(mouseMultiAdpater);
    comp.addMouseMotionListener(mouseMultiAdpater);
  }

  public void dispose() {
    for (JComponent comp : listeners) {
      comp.removeMouseListener(mouseMultiAdpater);
      comp.removeMouseMotionListener(mouseMultiAdpater);
    }
    listeners.clear();
    setVisible(false);
    layeredPane.remove(this);
  }

  private MouseMultiAdapter mouseMultiAdpater = new MouseMultiAdapter() {
    @Override
    public void mousePressed(MouseEvent me) {
      pressed = me;
    }

    @Override
    public void mouseDragged(MouseEvent me) {
      location = getLocation(location);

      // Example: pressed at (10,5) and dragged to (15,8) in the source's coordinates moves the
      // window by (5,3).
      int x = location.x - pressed.getX() + me.getX();
      int y = location.y - pressed.getY() + me.getY();

      if (constrain) {
        if (x < 0) { x = 0; }
        if (y < 0) { y = 0; }
        if (x + getWidth() >= layeredPane.getWidth()) { x = layeredPane.getWidth() - getWidth(); }
        if (y + getHeight() >= layeredPane.getHeight()) { y = layeredPane.getHeight() - getHeight(); }
      }
      setLocation(x,y);
    }
  };

  /**
   * Sizes the window to its preferred size, then revalidates so its children are laid out again.
   */
  public void pack() {
    Dimension prefSize = getPreferredSize();
    setSize(prefSize.width,prefSize.height);
    revalidate();
  }
}
