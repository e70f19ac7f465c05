package com.wellarel.commons.ui;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * Provides the JComboBox popup for MultiLevelCombo.  This allows for a 
 * multi level context menu when dealing with more than 1 level of data
 * 
 */
public class MultiLevelComboPopup<T> extends BasicComboPopup
{
	private static ResourceBundle  resourceBundle = 
                   ResourceBundle.getBundle("com.wellarel.commons.ui.Ui");
	private MultiLevelComboModel<T> model = null;
	private boolean                 includeAll = false;
	
	/**
	 * @param combo the menu data
     * @param includeAll should "All" be created
	 */
	public MultiLevelComboPopup(JComboBox combo, boolean includeAll)
	{
		super(combo);
		this.includeAll = includeAll;
        updateModel();
		getAccessibleContext().setAccessibleParent(comboBox);
		installKeyHandlers(combo);
	}
	
	/**
	 * @param combo the menu data
	 */
	public MultiLevelComboPopup(JComboBox combo)
	{
		this(combo, false);
    }
	
	protected void installKeyHandlers(final JComboBox combo)
	{
		SwingUtilities.invokeLater(new Runnable(){
				public void run()
				{
					combo.setKeySelectionManager(
							new JComboBox.KeySelectionManager() {
									public int selectionForKey(char aKey, 
											ComboBoxModel aModel)
									{
										return combo.getSelectedIndex();
									}
								});
				}});

		InputMap im = combo.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "MultiCombo.up");
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "MultiCombo.down");
		
		ActionMap act = combo.getActionMap();
		act.put("MultiCombo.up", new AbstractAction() {
				public void actionPerformed(ActionEvent e) {}
			});
		act.put("MultiCombo.down", new AbstractAction() {
				public void actionPerformed(ActionEvent e) {}
			});
	}
	
	public void uninstallingUI() {
		super.uninstallingUI();
		
		InputMap im = comboBox.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), null);
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), null);
		ActionMap act = comboBox.getActionMap();
		act.put("MultiCombo.up", null);
		act.put("MultiCombo.down", null);
	
	}
	/**
	 * Show the popup
	 */
	public void show()
	{
        Rectangle popupBounds = computePopupBounds(0, comboBox.getBounds().height, 
        		Math.max(comboBox.getWidth(),comboBox.getPreferredSize().width),
        		getPopupHeightForRowCount(comboBox.getMaximumRowCount()));
		scroller.setMaximumSize(popupBounds.getSize());
		scroller.setPreferredSize(popupBounds.getSize());
		scroller.setMinimumSize(popupBounds.getSize());
		list.invalidate();
		int selectedIndex = comboBox.getSelectedIndex();
        if ( selectedIndex ==  -1 ) {
            list.clearSelection();
        } else {
			if (model != null) {
				//set the selected index, based on the menu item
				//because the root menu data may be different then the data supporting
				//the selected object
				T selectedParent =
					model.getElementAt(model.getColumnCount()-1, selectedIndex);
				String parentName = selectedParent == null ? 
									  resourceBundle.getString("other") : 
									  selectedParent.toString();
				ListModel listModel = list.getModel();
				for ( int i=0; i<listModel.getSize(); i++ ) {
					if (listModel.getElementAt(i) instanceof JMenu) {
						if (((JMenu)listModel.getElementAt(i)).
                                                  getText().equals(parentName)) {
							list.setSelectedIndex(i);
							break;
						}
					}
				}
			} else {
				list.setSelectedIndex(selectedIndex);
			}
		}
        list.ensureIndexIsVisible(list.getSelectedIndex());
        setLightWeightPopupEnabled(comboBox.isLightWeightPopupEnabled());
        show(comboBox, popupBounds.x, popupBounds.y);
    }
	
	/**
	 * hide this menu
	 */
	public void hide()
	{
		super.hide();
		MenuSelectionManager.defaultManager().clearSelectedPath();
	}
	
	/**
	 * what is the height (in pixels) for the given number of rows
	 * @param maxRowCount to calc the min of
	 * @return the height in pixels
	 */
	protected int getPopupHeightForRowCount(int maxRowCount) 
	{
		return super.getPopupHeightForRowCount(Math.min(maxRowCount, 
				list.getModel().getSize()));
	}
	/**
	 * update the model for the current settings
	 */
	protected void updateModel()
	{
		if (comboBox.getModel() instanceof MultiLevelComboModel && 
			((MultiLevelComboModel<T>)comboBox.getModel()).getColumnCount()>1) {
			model = (MultiLevelComboModel<T>)comboBox.getModel();
			//create our model based on the model from the combo
			List<JScrollableMenuItem> menuItems = createMenuItems(model.getColumnCount()-1);
			if (includeAll) {
				JScrollMenu all = new RootMenu(resourceBundle.getString("all"));
				all.setFont(comboBox.getFont());
				all.addMenuListener(new MenuLevelListener(0, null, null));
				menuItems.add(0, all);
			}
			list.setModel(new DefaultComboBoxModel<>(
					menuItems.toArray(
				new JScrollableMenuItem[menuItems.size()])));
			list.setCellRenderer(new ListCellRenderer() {
				public Component getListCellRendererComponent(JList list, Object value,
						int index, boolean isSelected, boolean cellHasFocus)
				{
					if (value instanceof JMenu) {
						JMenu menu = (JMenu)value;
						menu.setSelected(isSelected);
						return menu;
					} else {
						return comboBox.getRenderer().getListCellRendererComponent(list, value,
								index, isSelected, cellHasFocus);
					}
				}
			});
		} else {
			model = null;
			list.setModel(comboBox.getModel());
			list.setCellRenderer(comboBox.getRenderer());
		}
	}
	
	/**
	 * maintain the same functionality as the BasicComboPopup but 
	 * also updating our model if necessary
	 * @return the PropertyChangeListener
	 */
	protected PropertyChangeListener createPropertyChangeListener()
	{
		final PropertyChangeListener base = super.createPropertyChangeListener();
		return new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt)
			{
				base.propertyChange(evt);
				if (evt.getPropertyName().equals("model") || 
						evt.getPropertyName().equals("renderer")) {
					updateModel();
				}
			}
			
		};
	}
	
	protected MouseListener createListMouseListener() 
    {
		final MouseListener base = super.createListMouseListener();
		return new MouseListener() {

			public void mouseClicked(MouseEvent e) {
				base.mouseClicked(e);
			}

			public void mousePressed(MouseEvent e) {
				if (e.getSource() == list && model != null) {
					JMenu menu = (JMenu)list.getModel().getElementAt(list.
                                                       getSelectedIndex());
					menu.setSelected(true);
					menu.setPopupMenuVisible(true);
				}
				else {
					base.mousePressed(e);
				}
			}

			public void mouseReleased(MouseEvent e) {
				if (e.getSource() != list || model == null) {
					base.mouseReleased(e);
				}
			}

			public void mouseEntered(MouseEvent e) {
				base.mouseEntered(e);
			}

			public void mouseExited(MouseEvent e) {
				base.mouseExited(e);
			}};
    }
	
	/**
	 * Set the selected menu items correctly
	 * @param anEvent the event sending the activity
 	 * @param shouldScroll should this list scroll to the item
	 */
	protected void updateListBoxSelectionForEvent(MouseEvent anEvent, 
                                                  boolean shouldScroll) 
	{
		int oldSelection = list.getSelectedIndex();

		super.updateListBoxSelectionForEvent(anEvent, shouldScroll);
		if (model!=null && list.getSelectedIndex() != oldSelection) {
            if ( oldSelection != -1 ) {
                JMenu menu = (JMenu)list.getModel().getElementAt(oldSelection);
                menu.setSelected(false);
                menu.setPopupMenuVisible(false);
            }
            if ( list.getSelectedIndex() != -1 ) {
                JMenu menu = (JMenu)list.getModel().getElementAt(
                              list.getSelectedIndex());
                menu.setSelected(true);
                menu.setPopupMenuVisible(true);
            }
		}
	}
	
	/*
	 * This method takes the source model and the column and creates a tree of nodes of JMenu
	 * with the exception of the leaf node
	 * [A, B, C, D]  must create
	 * [A, B, C, JScrollableMenuItem(D)]
	 */
	protected List<JScrollableMenuItem> createMenuItems(int col, T...context)
	{
		List<T> values = model.getValuesAt(col, context);
		List<JScrollableMenuItem> menuItems = new ArrayList<JScrollableMenuItem>(values.size());
		boolean hasOther = false;
		for (final T value : values) {
			if (value == null) {
				hasOther = true;
			} else {
				appendMenuItem(menuItems, value, col, context);
			}
		}
        if (hasOther) {
        	appendMenuItem(menuItems, null, col, context);
        }
        
        return menuItems;
	}
	
	/*
	 * append a menu item to the list of menu items
	 */
	private void appendMenuItem(List<JScrollableMenuItem> menuItems, final T value, 
			int col, T[] context)
	{
		JScrollableMenuItem item;
		if (col == 0) {
			item = new JScrollMenu.ScrollableMenuItem(new AbstractAction(value.toString()) {
				public void actionPerformed(ActionEvent e)
				{
					comboBox.setSelectedItem(value);
					comboBox.setPopupVisible(false);
				}
			});
		} else {
			String caption = value == null ?
							 resourceBundle.getString("other") : value.toString();
				
			JScrollMenu submenu;
			if (col == model.getColumnCount()-1) {
				submenu = new RootMenu(caption);
			} else {
				submenu = new JScrollMenu(caption);
			}
			submenu.addMenuListener(new MenuLevelListener(col-1, value, context));
			item = submenu;
		}
		((JComponent)item).putClientProperty("value", value);
		((JComponent)item).setFont(comboBox.getFont());
		menuItems.add(item);
	}
	
	/**
	 * This listener populates the sub menu items when the user
	 * opens the sub menu
     *
	 */
	protected class MenuLevelListener implements MenuListener
	{
		private int col;
		private T[] context;
		@SuppressWarnings("unchecked")
		public MenuLevelListener(int col, T current, T[] context)
		{
			this.col = col;
			
			if (context != null){
				this.context = (T[]) new Object[context.length+1];
				System.arraycopy(context, 0, this.context, 0, context.length);
				this.context[context.length] = current;
			} else {
				this.context = (T[]) new Object[0];
			}
		}
		public void menuSelected(MenuEvent e) 
		{
			JScrollMenu menu = (JScrollMenu)e.getSource();
			if (menu.getItemCount()== 0) {
				for (JScrollableMenuItem i:createMenuItems(col, this.context)){
					menu.add(i);
				}
			}
		}
		public void menuDeselected(MenuEvent e) {}
		public void menuCanceled(MenuEvent e) {}
	}
	
	
	/**
	 * Top level menu whose popup opens beside the combo's list
	 */
	private class RootMenu extends JScrollMenu
	{

		public RootMenu(String caption)
		{
			super(caption);
		}

		/**
		 * @see javax.swing.JMenu#setPopupMenuVisible(boolean)
		 */
		public void setPopupMenuVisible(boolean b)
		{
			boolean isVisible = isPopupMenuVisible();
			if ( b != isVisible && (isEnabled() || !b) ) {
				if ( b ) {
					MenuSelectionManager.defaultManager().setSelectedPath(
							new MenuElement[] { 
									MultiLevelComboPopup.this,
									this, 
									getPopupMenu(), 
									list });
					JList comboList = MultiLevelComboPopup.this.list;
					Point p = comboList.indexToLocation(comboList.getSelectedIndex());
					setLocation(p);

					// If the menu is not currently on the screen, need to add
					// it temporarily so we can draw it.
					if ( getParent() == null ) {
						comboList.add(this);
					} 
					else {
						getParent().setVisible(true);
					}

					getPopupMenu().show(this,
							scroller.getWidth()-4, 0);

					// remove the temporarily added menu from the list again
					if ( getParent()== comboList ) {
						comboList.remove(this);
					}
				}
				else {
					getPopupMenu().setVisible(false);
				}
			}
		}
	}

}
