package com.wellarel.commons.ui;

import com.wellarel.commons.ui.layout.LeftSideLayout;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

/**
 *  A scrollable JPopupMenu, but only JScrollableMenuItems may be added to it.
 */
public class JScrollPopupMenu extends JPopupMenu {
  JPanel list = new JPanel(new LeftSideLayout(0,0,true));
  JScrollPane scroll = new JScrollPane(list,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
  
  /**
   *  Construct a new empty JScrollPopupMenu
   */
  public JScrollPopupMenu() {
    setup();
  }
  
  /**
   *  Construct a new empty JScrollPopupMenu
   */
  public JScrollPopupMenu(String label) {
    setup();
  }
  
  /**
   *  Perform all the initial setup for the layout, scroll pane, etc
   */
  private void setup() {
    addImpl(scroll,null,0);
    scroll.setBorder(BorderFactory.createEmptyBorder());
    scroll.getVerticalScrollBar().setUnitIncrement(30);
    scroll.getVerticalScrollBar().setBlockIncrement(60);
  }
  
  @Override
  public void show(Component invoker, int x, int y) {
    Dimension prefSize = list.getPreferredSize();

    // at most, only expand to 600 pixels tall
    prefSize.height = Math.min(prefSize.height,600) + 10;

    setPreferredSize(prefSize);
    super.show(invoker,x,y);
  }
  
  /**
   *  Add a new menu item as a scrollable menu item.
   */
  public JScrollMenu.ScrollableMenuItem add(JScrollMenu.ScrollableMenuItem menuItem) {
    list.add(menuItem);
    return menuItem;
  }
  
  @Override
  public JMenuItem add(JMenuItem menuItem) {
    throw new UnsupportedOperationException("must use JScrollableMenuItem instead of JMenuItem");  
  }
  
  @Override
  public Component add(Component component) {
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
    list.add(new JScrollMenu.ScrollableMenuItem(text));
    return null;
  }
  
  @Override
  public JMenuItem add(Action a) {
    list.add(new JScrollMenu.ScrollableMenuItem(a));
    return null;
  }
  
  @Override
  public void addSeparator() {
    list.add(new JPopupMenu.Separator());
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
  
  
  /**
   * Returns the number of components on the menu.
   *
   * @return an integer containing the number of components 
   */
  public int getMenuComponentCount() {
    return list.getComponentCount();
  }
  
}
