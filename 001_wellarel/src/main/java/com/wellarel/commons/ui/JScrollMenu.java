/*
 * A menu whose popup holds one scroll pane wrapping a panel, so long item lists scroll instead of
 * running off the screen. Every add, count, lookup and removal is redirected to that panel, and
 * plain JMenuItems are rejected. Each time the menu is selected, the popup height is capped at 600
 * pixels. Showing the popup places nested menus beside their parent, moves the popup up on Mac
 * when it would pass the screen bottom, and appends the inner panel to the selection path. Items
 * are buttons painted through one shared label and highlighted while hovered.
 */
package com.wellarel.commons.ui;

import com.wellarel.commons.ui.layout.LeftSideLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 *  A scrollable JMenu, but only JScrollableMenuItems may be added to it.
 */
public class JScrollMenu extends JMenu implements JScrollableMenuItem {
  /**
   * Receives every item added through the overridden add methods; setup puts it inside scroll,
   * which is placed in the popup.
   */
  MenuPanel list = new MenuPanel(new LeftSideLayout(0,0,true));
  JScrollPane scroll = new JScrollPane(list,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
  
  protected static boolean isMac = System.getProperty("os.name").startsWith("Mac"); 
  
  /**
   *  Construct a new empty scrollable menu
   */
  public JScrollMenu() {
    setup();
  }
  
  /**
   *  Construct a new empty scrollable menu
   */
  public JScrollMenu(String text) {
    super(text);
    setup();
  }
  
  /**
   *  Construct a new empty scrollable menu
   */
  public JScrollMenu(Action a) {
    super(a);
    setup();
  }
  
  /**
   *  Construct a new empty scrollable menu
   */
  public JScrollMenu(String text, boolean b) {
    super(text,b);
    setup();
  }
  
  /**
   * Each constructor calls this so the scroll pane is in the popup before any item is added; one
   * wheel or arrow step scrolls 30 pixels and one page scrolls 60.
   */
  private void setup() {
    getPopupMenu().add(scroll);
    
    scroll.setBorder(BorderFactory.createEmptyBorder());
    scroll.getVerticalScrollBar().setUnitIncrement(30);
    scroll.getVerticalScrollBar().setBlockIncrement(60);
    
    addMenuListener(new MenuListener() {
      public void menuSelected(MenuEvent e) {
        JPopupMenu popup = getPopupMenu();
        // The preferred size is cleared first so it is recomputed from the content, not from the
        // cap set on an earlier opening; content of natural height 900 gets 600, and if it later
        // shrinks to 300 it gets 300 again.
        popup.setPreferredSize(null);
        Dimension prefSize = popup.getPreferredSize();
        
        // dont go higher than 600 pixels high
        prefSize.height = Math.min(prefSize.height,600);
        popup.setPreferredSize(prefSize);
      }
      
      public void menuDeselected(MenuEvent e) {}
      public void menuCanceled(MenuEvent e) {}
    });
  }
  
  /**
   *  Add a new menu item as a scrollable menu item.
   */
  public JScrollableMenuItem add(JScrollableMenuItem menuItem) {
    // Only components can be placed in the panel, so an object that carries the marker interface
    // but is not a JComponent is refused.
    if (!(menuItem instanceof JComponent)) {
      throw new UnsupportedOperationException("a JScrollableMenuItem must also be a JComponent");
    }
    list.add((JComponent)menuItem);
    return menuItem;
  }
  
  @Override
  public JMenuItem add(JMenuItem menuItem) {
    throw new UnsupportedOperationException("must use JScrollableMenuItem instead of JMenuItem");  
  }
  
  @Override
  public Component add(Component component) {
    // A plain JMenuItem is refused here too, so the Component overloads cannot bypass the rule of
    // add(JMenuItem).
    if (component instanceof JMenuItem) {
      throw new UnsupportedOperationException("must use JScrollableMenuItem instead of JMenuItem");  
    }
    return list.add(component);
  }
  
  @Override
  public Component add(Component component, int index) {
    if (component instanceof JMenuItem) {
      throw new UnsupportedOperationException("must use JScrollableMenuItem instead of JMenuItem");  
    }
    return list.add(component,index);
  }
  
  @Override
  public JMenuItem add(String text) {
    // Returns null because the created item is a ScrollableMenuItem, a JButton rather than a
    // JMenuItem, so callers cannot get the item back from this call.
    list.add(new ScrollableMenuItem(text));
    return null;
  }
  
  @Override
  public JMenuItem add(Action a) {
    list.add(new ScrollableMenuItem(a));
    return null;
  }
  
  @Override
  public void addSeparator() {
    list.add(new JPopupMenu.Separator());
  }
  
  @Override
  public int getMenuComponentCount() {
    // Counts and lookups report the panel's children, so indices agree with add(Component, int)
    // and remove(int).
    return list.getComponentCount();
  }
  
  @Override
  public Component getMenuComponent(int n) {
    return list.getComponent(n);
  }
  
  @Override
  public Component[] getMenuComponents() {
    return list.getComponents();
  }
  
  @Override
  public void remove(JMenuItem menuItem) {
    list.remove(menuItem);
  }
  
  @Override
  public void remove(int pos) {
    list.remove(pos);
  }
  
  @Override
  public void remove(Component c) {
    list.remove(c);
  }
  
  @Override
  public void removeAll() {
    list.removeAll();
  }
  
  @Override
  public void setPopupMenuVisible(boolean visible) {
    if (visible && !isPopupMenuVisible()) {
      JScrollMenu menu = GraphicsUtil.getComponentAncestor(JScrollMenu.class,this);

      // Only a menu nested inside another JScrollMenu is moved, to 4 pixels inside its own right
      // edge and level with its top.
      if (menu != null) {
        setMenuLocation(getWidth() - 4,0); // go to top right, aligned with parent menu
      }
    }
    super.setPopupMenuVisible(visible);
    
    // Runs after super has shown the popup, because the correction reads the popup's on-screen
    // location and size.
    if (visible && System.getProperty("os.name").contains("Mac")) {    
      // correct popup menu position when it's too big for the screen
      Point newPopupMenuOrigin = getCorrectedPopupMenuOrigin();
      getPopupMenu().setLocation(newPopupMenuOrigin.x, newPopupMenuOrigin.y);
    }
    
    if (visible) {
      // the default behavior will wipe out the selected submenu menu element when
      // a menu item is reselected, this fixes that issue

      MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
      // The path grows by one element, so the panel becomes the last selected element and the
      // menus above it stay selected.
      MenuElement[] newPath = new MenuElement[path.length+1];
      System.arraycopy(path,0,newPath,0,path.length);
      newPath[newPath.length - 1] = list;
      MenuSelectionManager.defaultManager().setSelectedPath(newPath);
    }
  }
  
  // Moves the popup up when its bottom would lie below the usable screen area,
  // so that no items at the bottom of a tall popup menu are cut off.
  private Point getCorrectedPopupMenuOrigin() {
    final JPopupMenu popupMenu = this.getPopupMenu();
    Dimension popupSize = popupMenu.getSize();
    Point popupLocationOnScreen = popupMenu.getLocationOnScreen();

    Rectangle screenBounds = popupMenu.
      getGraphicsConfiguration().
      getBounds();
    Insets screenInsets = popupMenu.
      getToolkit().
      getScreenInsets(popupMenu.getGraphicsConfiguration());

    // Example: screen y 0, height 900, bottom inset 40 gives a usable bottom of 860; a popup at y
    // 500 with height 500 ends at 1000, overlaps by 140 and moves to y 360.
    if (popupLocationOnScreen.y + popupSize.height > screenBounds.y + screenBounds.height - screenInsets.bottom) {
      int avoidedOverlap = popupLocationOnScreen.y + popupSize.height -
        (screenBounds.y + screenBounds.height - screenInsets.bottom);
      popupLocationOnScreen.y -= avoidedOverlap;
    }
    return popupLocationOnScreen;
  }
  
  public static class ScrollableMenuItem extends JButton implements JScrollableMenuItem {
    /**
     * Set on mouse enter and exit; paintComponent reads it for the highlight and mouseClicked for
     * closing the menus.
     */
    boolean hover = false;
    
    public ScrollableMenuItem() {
      setup();
    }
    
    public ScrollableMenuItem(Icon icon) {
      super(icon);
      setup();
    }
    
    public ScrollableMenuItem(String text) {
      super(text);
      setup();
    }
    
    public ScrollableMenuItem(Action a) {
      super(a);
      setup();
    }
    
    public ScrollableMenuItem(String text, Icon icon) {
      super(text,icon);
      setup();
    }
    
    public ScrollableMenuItem(String text, int mnemonic) {
      super(text);
      setup();
    }
    
    private void setup() {
      setFocusable(false);
      addMouseListener(new MouseAdapter() {
        @Override
        public void mouseClicked(MouseEvent e) {
          // Clearing the selected path closes the whole menu chain after a click on the item; the
          // button's action still fires through JButton's own handling.
          if (hover) {
            MenuSelectionManager.defaultManager().clearSelectedPath();
            hover = false;
          }
        }
        
        @Override
        public void mouseEntered(MouseEvent e) {
          hover = true;
          repaint();
        }
        
        @Override
        public void mouseExited(MouseEvent e) {
          hover = false;
          repaint();
        }
      });
    }
    
    private static final Color HIGHLIGHT = new Color(0xA3B8CC);
    
    //label shared by all items to paint their content
    private static class JPLabel extends JLabel {
      private JPLabel() {
        setBorder(BorderFactory.createEmptyBorder(2,8,2,8));
      }
      
      @Override
      public void paintComponent(Graphics g) {
        super.paintComponent(g);
      }
    }
    
    /**
     * One label is shared by all items; getPreferredSize loads the item's text and icon into it
     * before each use.
     */
    private static JPLabel painter = new JPLabel();

    @Override
    public void paintComponent(Graphics g) {
      g.setColor(hover ? HIGHLIGHT : getBackground());
      g.fillRect(0,0,getWidth(),getHeight());
      g.setColor(getForeground());

      //paint using the shared JLabel painter
      painter.setSize(getPreferredSize());
      // The getPreferredSize call just above has loaded this item's text and icon into the shared
      // label, so it draws this item's content.
      painter.paintComponent(g);
    }
    
    /**
     * No button border is drawn, so items look like flat menu rows.
     */
    @Override
    protected void paintBorder(Graphics g) {}
      
    @Override
    public Dimension getPreferredSize() {
      painter.setText(getText());
      painter.setIcon(getIcon());

      Dimension prefSize = painter.getPreferredSize();
      // The width is the label's preferred width plus 20 pixels; a label 100 wide gives an item
      // 120 wide.
      prefSize.width += 20;
      return prefSize;
    }
  }
  
  /**
   * Implementing MenuElement lets the panel sit in the MenuSelectionManager path set by
   * setPopupMenuVisible.
   */
  private class MenuPanel extends JPanel implements MenuElement {
    public MenuPanel(LayoutManager m) {
      super(m);
    }
    
    @Override
    public Component getComponent() {
      return this;
    }
    
    @Override
    public void processMouseEvent(MouseEvent event, MenuElement path[], MenuSelectionManager manager) {
      // Mouse and key handling are passed to the owning popup, so events reaching the panel act as
      // they would on the popup itself.
      JScrollMenu.this.getPopupMenu().processMouseEvent(event,path,manager);
    }
    
    @Override
    public void processKeyEvent(KeyEvent event, MenuElement path[], MenuSelectionManager manager) {
      JScrollMenu.this.getPopupMenu().processKeyEvent(event,path,manager);
    }
    
    @Override
    public void menuSelectionChanged(boolean isIncluded) {}
    
    @Override
    public MenuElement[] getSubElements() {
      // With no sub-elements, the selection manager never descends from the panel into the item
      // buttons.
      return new MenuElement[] {};
    }
  }
}
