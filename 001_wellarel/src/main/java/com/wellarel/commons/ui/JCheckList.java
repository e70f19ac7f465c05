package com.wellarel.commons.ui;

import com.wellarel.commons.ui.layout.FlowPanel;
import com.wellarel.commons.ui.layout.JSpacer;
import com.wellarel.commons.ui.layout.LeftSideLayout;

import java.awt.Component;
import java.awt.ItemSelectable;
import java.awt.LayoutManager;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

public class JCheckList<T> extends JPanel implements ItemSelectable {
	int step = 1;
	boolean extraComponents = false;

	public JCheckList() {
		super(new LeftSideLayout());
	}

	public JCheckList(T[] items) {
		super(new LeftSideLayout());
		add(items);
	}

	public JCheckList(Vector<T> items) {
		super(new LeftSideLayout());
		add(items);
	}

	public JCheckList(LayoutManager layout) {
		super(layout);
	}

	/**
	 * @param extraComponents Whether the list should reserve a component position
	 *                        next to each item, filled with the item's own component
	 *                        or an empty spacer.
	 */
	public JCheckList(LayoutManager layout, boolean extraComponents) {
		super(layout);
		this.extraComponents = extraComponents;
		if (extraComponents) {
			step = 2;
		}
	}

	public void add(T item) {
		add(item, true);
	}

	public void add(T item, boolean checked) {
		Component c = addItem(item, checked);
		if (getParent() != null) {
			getParent().validate();
		}
		scrollRectToVisible(c.getBounds());
	}

	protected Component addItem(T item, boolean checked) {
		Component c = add(new JValueCheckBox(item, checked));
		c.setEnabled(isEnabled());
		if (extraComponents) {
			JComponent extra = null;
			if (item instanceof CheckListItem) {
				extra = ((CheckListItem) item).getItemComponent();
			}
			if (extra == null) {
				extra = new JSpacer(0, 0);
			}
			add(extra);
		}
		return c;
	}

	public void add(T[] items) {
		for (T o : items) {
			addItem(o, true);
		}
	}

	public void add(Vector<T> items) {
		for (T o : items) {
			addItem(o, true);
		}
	}

	public void removeAll() {
		super.removeAll();
	}

	public boolean contains(T item) {
		for (Component c : getComponents()) {
			if (c instanceof ValueCheckBox && (item).equals(((JValueCheckBox) c).value)) {
				return true;
			}
		}
		return false;
	}

	public void clearSelection() {
		for (Component c : getComponents()) {
			if (c instanceof ValueCheckBox) {
				((JValueCheckBox) c).setSelected(false);
			}
		}
	}

	public void selectAll() {
		for (Component c : getComponents()) {
			if (c instanceof ValueCheckBox) {
				((JValueCheckBox) c).setSelected(true);
			}
		}
	}

	public boolean hasSelection() {
		for (Component c : getComponents()) {
			if (c instanceof ValueCheckBox && ((JValueCheckBox) c).isSelected()) {
				return true;
			}
		}
		return false;
	}

	public ArrayList<T> getSelection() {
		ArrayList<T> selection = new ArrayList<T>();
		for (Component c : getComponents()) {
			if (c instanceof ValueCheckBox && ((JValueCheckBox) c).isSelected()) {
				selection.add(((JValueCheckBox) c).value);
			}
		}
		return selection;
	}

	public ArrayList<T> getArray() {
		ArrayList<T> array = new ArrayList<T>();
		for (Component c : getComponents()) {
			if (c instanceof ValueCheckBox) {
				array.add((((JValueCheckBox) c).value));
			}
		}
		return array;
	}

	public void select(int i) {
		((JValueCheckBox) getComponent(i * step)).setSelected(true);
	}

	public void deselect(int i) {
		((JValueCheckBox) getComponent(i * step)).setSelected(false);
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		for (Component c : getComponents()) {
			c.setEnabled(enabled);
		}
	}

	class JValueCheckBox extends FlowPanel implements ValueCheckBox {
		JCheckBox checkBox;
		T value;

		JValueCheckBox(T val, boolean checked) {
			super(0, 0, 0, true);
			value = val;
			checkBox = new JCheckBox(val.toString(), checked);
			checkBox.setOpaque(false);
			add(checkBox);
			setOpaque(false);

			checkBox.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					fireItemListener(e.getID(), value, e.getStateChange());
				}
			});
		}

		public boolean isSelected() {
			return checkBox.isSelected();
		}

		public void setSelected(boolean b) {
			checkBox.setSelected(b);
		}

		public void setEnabled(boolean enabled) {
			super.setEnabled(enabled);
			for (Component c : getComponents()) {
				c.setEnabled(enabled);
			}
		}
	}

	static interface ValueCheckBox {
	}

	public interface CheckListItem {
		JComponent getItemComponent();
	}

	public Object[] getSelectedObjects() {
		ArrayList<T> selection = getSelection();
		return selection.toArray();
	}

	private EventListenerList listenerList = new EventListenerList();

	public void addItemListener(ItemListener l) {
		listenerList.add(ItemListener.class, l);
	}

	public void removeItemListener(ItemListener l) {
		listenerList.remove(ItemListener.class, l);
	}

	private void fireItemListener(int id, Object o, int stateChange) {
		Object[] listeners = listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ItemListener.class) {
				((ItemListener) listeners[i + 1]).itemStateChanged(new ItemEvent(this, id, o, stateChange));
			}
		}
	}
}
