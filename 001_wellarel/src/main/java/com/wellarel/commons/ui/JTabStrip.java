/*
 * Paints a row of trapezoid tabs, each backed by an arbitrary object (text drawn with toString, an
 * Icon, or a child JComponent), and reports selection changes to ItemListeners. The tabs list and
 * selectedIndex are shared state: add, remove, the setters and the mouse handlers change them, and
 * paintComponent reads them. Each paint also rebuilds every tab's hit polygon and moves the scroll
 * offset by one step. Vertical orientations are drawn by rotating the graphics a quarter turn, so
 * painting and hit-testing both work in a frame whose x runs along the strip. An optional block of
 * four navigation buttons sits at the start of the strip, before the tabs.
 */
package com.wellarel.commons.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.Polygon;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.event.EventListenerList;

/**
 * A component that paints a series of tabs with diagonal edges. A tab may be graphical (an icon), textual or reference a
 * component. Clicking on a tab causes it to become selected.
 *
 * Tabs are painted along a horizontal or vertical box. If there is insufficient space, only a subset of the tabs is
 * shown, the others being collapsed.
 *
 */
public class JTabStrip extends JComponent implements ItemSelectable {
	/**
	 * HORIZONTAL and VERTICAL are aliases of 0 and 1; orientations up to VERTICAL put the tab
	 * bases along the top of the drawing frame, and 2 and 3 put them along its bottom.
	 */
	public static final int ORIENTATION_MIN = 0;
	public static final int HORIZONTAL = 0;
	public static final int HORIZONTAL_BOTTOM = 0;
	public static final int VERTICAL = 1;
	public static final int VERTICAL_LEFT = 1;
	public static final int HORIZONTAL_TOP = 2;
	public static final int VERTICAL_RIGHT = 3;
	public static final int ORIENTATION_MAX = VERTICAL_RIGHT;

	/**
	 * Minimum tab content height; recomputeHeight adds the top and bottom margins to it.
	 */
	public static final int TEXT_HEIGHT = 12;
	public static final int MARGIN = 2;
	/**
	 * The instance colour fields copy these references at construction, so reassigning them later
	 * affects only strips created afterwards; the button highlight reads darkBlue directly at
	 * paint time.
	 */
	public static Color lightBlue = new Color(198, 216, 240);
	public static Color lighterBlue = new Color(238, 243, 250);
	public static Color darkBlue = new Color(128, 153, 186);

	/**
	 * Top and bottom add to the strip thickness; left and right widen each tab and offset its
	 * content.
	 */
	private Insets margin = new Insets(MARGIN, 0, MARGIN, 0);

	public Insets getMargin() {
		return margin;
	}

	public void setMargin(Insets margin) {
		this.margin = margin;
	}

	private int getTotalMarginHeight() {
		return margin.top + margin.bottom;
	}

	private int getTotalMarginWidth() {
		return margin.left + margin.right;
	}

	/**
	 * VERTICAL_LEFT equals VERTICAL, so orientations 1 and 3 count as vertical.
	 */
	public boolean isVertical() {
		return orientation == VERTICAL || orientation == VERTICAL_RIGHT;
	}

	private int orientation;

	public JTabStrip(int _orientation) {
		setLayout(null);
		setOrientation(_orientation);

		// Press records what was hit and release acts only if the pointer is still on the same
		// target, so dragging off a tab cancels the click.
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				requestFocus();
				int x = e.getX();
				int y = e.getY();
				// Undoes the quarter turn from paintComponent: screen point (sx, sy) becomes frame
				// point (sy, width - sx), so the polygons built while painting can be tested
				// directly. For example, with width 20, a press at (5, 100) becomes (100, 15).
				if (isVertical()) {
					int holdX = x;
					x = y;
					y = getWidth() - holdX;
				}
				pressed = 0;
				// The buttons are 12 pixels each along the strip: first, previous, next, last;
				// pressed 0 means no button was hit.
				if (buttonsVisible) {
					if (x < 12) {
						pressed = 1;
					} else if (x < 24) {
						pressed = 2;
					} else if (x < 36) {
						pressed = 3;
					} else if (x < 48) {
						pressed = 4;
					}
				}
				// Only polygons set by the last paint are tested; collapsed tabs without a sliver
				// have a null polygon and cannot be picked.
				if (pressed == 0) {
					pressedTab = null;
					for (Tab t : tabs) {
						if (t.polygon != null && t.polygon.contains(x, y)) {
							pressedTab = t;
							break;
						}
					}
				}
				repaint();
			}

			public void mouseReleased(MouseEvent e) {
				int x = e.getX();
				int y = e.getY();
				if (isVertical()) {
					int holdX = x;
					x = y;
					y = getWidth() - holdX;
				}
				// perform action only if the tab had been pressed successfully
				if (buttonsVisible) {
					if (x < 12 && pressed == 1) {
						// press beginning button
						try {
							selectedIndex = 0;
							fireItemChanged();
						} catch (Exception e1) {
							// okay to fail
						}
					} else if (x < 24 && pressed == 2) {
						// press previous button
						try {
							// Clamped so repeated presses stop at the first tab.
							selectedIndex = Math.max(selectedIndex - 1, 0);
							fireItemChanged();
						} catch (Exception e1) {
							// okay to fail
						}
					} else if (x < 36 && pressed == 3) {
						// press next button
						try {
							selectedIndex = Math.min(selectedIndex + 1, tabs.size() - 1);
							fireItemChanged();
						} catch (Exception e1) {
							// okay to fail
						}
					} else if (x < 48 && pressed == 4) {
						// press end button
						try {
							selectedIndex = tabs.size() - 1;
							fireItemChanged();
						} catch (Exception e1) {
							// okay to fail
						}
					}
				}
				// Selects the pressed tab only if the release point is still inside its polygon.
				if (pressed == 0 && pressedTab != null && pressedTab.polygon.contains(x, y)) {
					selectedIndex = tabs.indexOf(pressedTab);
					fireItemChanged();
				}
				// Clearing the press state makes the next paint draw no highlighted button.
				pressedTab = null;
				pressed = 0;
				repaint();
			}
		});
	}

	public int getOrientation() {
		return orientation;
	}

	/**
	 * Accepts only 0 through 3 and does not repaint.
	 */
	public void setOrientation(int orientation) {
		if (orientation < ORIENTATION_MIN || orientation > ORIENTATION_MAX) {
			throw new IllegalArgumentException();
		}
		this.orientation = orientation;
	}

	/**
	 * Number of leading tabs collapsed into slivers; paintComponent moves it by one per paint
	 * until the selected tab is drawn in full.
	 */
	private int scroll = 0;
	private ArrayList<Tab> tabs = new ArrayList<Tab>();
	/**
	 * Strip thickness: the tallest tab content plus top and bottom margins. Instance initializers
	 * run in textual order, so margin already exists here, giving 12+2+2=16 by default.
	 */
	private int height = TEXT_HEIGHT + margin.top + margin.bottom;
	private int pressed = 0;
	private Tab pressedTab = null;
	/**
	 * May be out of range for a while, for example after remove or as -1 from setSelectedItem;
	 * paintComponent clamps it.
	 */
	private int selectedIndex = 0;
	private boolean buttonsVisible = true;
	/**
	 * When false, every tab is drawn at full width even past the end, and scroll never changes.
	 */
	private boolean allowCollapse = true;
	private Color inactiveBackground = lightBlue;
	private Color activeBackground = lighterBlue;
	private Color outline = darkBlue;

	public boolean isButtonsVisible() {
		return buttonsVisible;
	}

	public void setButtonsVisible(boolean buttonsVisible) {
		this.buttonsVisible = buttonsVisible;
	}

	public boolean isAllowCollapse() {
		return allowCollapse;
	}

	public void setAllowCollapse(boolean allowCollapse) {
		this.allowCollapse = allowCollapse;
	}

	/**
	 * Throws IndexOutOfBoundsException when selectedIndex is out of range, whereas getSelectedItem
	 * returns null.
	 */
	public Object[] getSelectedObjects() {
		return new Object[] { tabs.get(selectedIndex).object };
	}

	public Object getItem(int index) {
		return tabs.get(index).object;
	}

	public Object getSelectedItem() {
		try {
			return tabs.get(selectedIndex).object;
		} catch (IndexOutOfBoundsException e) {
			return null;
		}
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Fires only on an actual change; the index is not range-checked here.
	 */
	public void setSelectedIndex(int selectedIndex) {
		if (this.selectedIndex != selectedIndex) {
			this.selectedIndex = selectedIndex;
			repaint();
			fireItemChanged();
		}
	}

	/**
	 * An unknown object gives -1, so listeners receive a null item, and the next paint clamps the
	 * index.
	 */
	public void setSelectedItem(Object ob) {
		setSelectedIndex(indexOf(ob));
	}

	public Color getInactiveBackground() {
		return inactiveBackground;
	}

	public void setInactiveBackground(Color inactiveBackground) {
		this.inactiveBackground = inactiveBackground;
	}

	public Color getActiveBackground() {
		return activeBackground;
	}

	public void setActiveBackground(Color activeBackground) {
		this.activeBackground = activeBackground;
	}

	/**
	 * Objects are matched with equals, so adding an equal object just selects the existing tab; a
	 * new tab becomes selected. Neither path fires an item event.
	 */
	public void add(Object object) {
		for (int i = 0; i < tabs.size(); i++) {
			if (tabs.get(i).object.equals(object)) {
				selectedIndex = i;
				repaint();
				return;
			}
		}
		Tab t;
		if (object instanceof JComponent) {
			t = new ComponentTab(object);
			// Layout is null, so ComponentTab.paint sets the child's bounds itself.
			super.add((JComponent) object);
			installListener((JComponent) object);
		} else {
			if (object instanceof Icon) {
				t = new IconTab(object);
			} else {
				t = new TextTab(object);
			}
		}
		tabs.add(t);
		recomputeHeight();
		selectedIndex = tabs.size() - 1;
		repaint();
	}

	/**
	 * Clicking inside the child selects its tab and fires, even if it is already selected.
	 */
	private void installListener(JComponent component) {
		component.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				selectedIndex = indexOf(component);
				fireItemChanged();
				repaint();
			}
		});
	}

	/**
	 * selectedIndex is left as is; paintComponent clamps it if it now points past the end.
	 */
	public void remove(Object object) {
		for (int i = 0; i < tabs.size(); i++) {
			if (tabs.get(i).object.equals(object)) {
				tabs.remove(i);
				if (object instanceof JComponent) {
					super.remove((JComponent) object);
				}
				recomputeHeight();
				repaint();
			}
		}
	}

	/**
	 * Example: a text tab (12) and a 16-pixel icon with default margins give 16+2+2=20.
	 */
	private void recomputeHeight() {
		height = TEXT_HEIGHT;
		for (Tab t : tabs) {
			height = Math.max(height, t.getHeight());
		}
		height += getTotalMarginHeight();
	}

	public void removeAll() {
		tabs.clear();
		super.removeAll();
		repaint();
	}

	public int getTabCount() {
		return tabs.size();
	}

	public boolean contains(Object object) {
		for (Tab t : tabs) {
			if (t.object.equals(object)) {
				return true;
			}
		}
		return false;
	}

	public int indexOf(Object object) {
		for (int i = 0; i < tabs.size(); i++) {
			if (tabs.get(i).object.equals(object)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Thickness comes from height; the length is a fixed 200 unless a preferred size was set.
	 */
	public Dimension getPreferredSize() {
		if (!isVisible()) {
			return new Dimension(0, 0);
		} else if (isPreferredSizeSet()) {
			return super.getPreferredSize();
		} else if (isVertical()) {
			return new Dimension(height, 200);
		} else {
			return new Dimension(200, height);
		}
	}

	private EventListenerList listenerList = new EventListenerList();

	public void addItemListener(ItemListener l) {
		listenerList.add(ItemListener.class, l);
	}

	public void removeItemListener(ItemListener l) {
		listenerList.remove(ItemListener.class, l);
	}

	/**
	 * EventListenerList stores class/listener pairs, and walking back two at a time notifies the
	 * most recently added listener first. Nothing fires when there are no tabs.
	 */
	private void fireItemChanged() {
		if (tabs.size() == 0) {
			return;
		}
		Object[] listeners = listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ItemListener.class) {
				((ItemListener) listeners[i + 1]).itemStateChanged(new ItemEvent(this, 0, getSelectedItem(),
						ItemEvent.SELECTED));
			}
		}
	}

	/**
	 * Rendering.push here is matched by the pop at the end of this method. For vertical strips,
	 * the rotate and translate make the frame's x follow the component's y axis.
	 */
	protected void paintComponent(Graphics g) {
		Rendering.push(g, Rendering.normalRenderingHints);
		if (isVertical()) {
			((Graphics2D) g).rotate(Math.PI / 2, 0, 0);
			g.translate(0, -getWidth());
		}
		// Cross-axis size of the strip in the rotated frame; this local shadows the height field.
		int height = isVertical() ? getWidth() : getHeight();
		int x = 0;
		// Draws a grey 48-pixel box with arrow glyphs, with the pressed button's glyph in
		// darkBlue; tabs then start at x=70.
		if (buttonsVisible) {
			g.setColor(Color.lightGray);
			g.fillRect(0, 0, 48, height - 1);
			g.setColor(Color.black);
			g.drawRect(0, -1, 48, height);
			g.setColor(pressed == 1 ? darkBlue : Color.black);
			x = 6;
			g.drawLine(x, 4, x, 10);
			x = 8;
			g.drawLine(x, 7, x, 7);
			g.drawLine(x + 1, 6, x + 1, 8);
			g.drawLine(x + 2, 5, x + 2, 9);
			g.drawLine(x + 3, 4, x + 3, 10);
			g.setColor(pressed == 2 ? darkBlue : Color.black);
			x = 22;
			g.drawLine(x, 7, x, 7);
			g.drawLine(x + 1, 6, x + 1, 8);
			g.drawLine(x + 2, 5, x + 2, 9);
			g.drawLine(x + 3, 4, x + 3, 10);
			g.setColor(pressed == 3 ? darkBlue : Color.black);
			x = 40;
			g.drawLine(x, 7, x, 7);
			g.drawLine(x - 1, 6, x - 1, 8);
			g.drawLine(x - 2, 5, x - 2, 9);
			g.drawLine(x - 3, 4, x - 3, 10);
			g.setColor(pressed == 4 ? darkBlue : Color.black);
			x = 54;
			g.drawLine(x, 7, x, 7);
			g.drawLine(x - 1, 6, x - 1, 8);
			g.drawLine(x - 2, 5, x - 2, 9);
			g.drawLine(x - 3, 4, x - 3, 10);
			x = 56;
			g.drawLine(x, 4, x, 10);
			if (tabs.size() == 0) {
				return;
			}
			x = 70;
		}
		// With no tabs the two clamps leave -1, and the lookup further down falls into the catch.
		if (selectedIndex < 0) {
			selectedIndex = 0;
		}
		if (selectedIndex >= tabs.size()) {
			selectedIndex = tabs.size() - 1;
		}
		// Orientations 0 and 1 put the wide base at the frame's top and the narrow peak edge at
		// its bottom; 2 and 3 swap them.
		int baseY = orientation <= VERTICAL ? -1 : height;
		int peakY = orientation <= VERTICAL ? height - 1 : 0;
		int[] polyY = new int[] { baseY, baseY, peakY, peakY };
		int i;
		for (i = 0; i < tabs.size(); i++) {
			Tab t = tabs.get(i);
			// Tabs before scroll are collapsed, and only tab 0 and tab scroll/2 get a clickable
			// 4-pixel sliver. For example, with scroll=4, tabs 0 and 2 get slivers.
			if (i < scroll) {
				if (i == 0 || i == scroll / 2) {
					t.polygon = new Polygon(new int[] { x, x + 4, x + 9, x + 5 }, polyY, 4);
					paintTabBackground(t, g, false);
					x += 4;
				} else {
					t.polygon = null;
				}
				t.setCollapsed(true);
			} else {
				// The polygon spans width+16 but x advances by width+12, so neighbouring tabs
				// overlap by 4 pixels. For example, with x=70 and width 30 the base runs 70..116
				// and the next tab starts at 112.
				int width = t.getWidth(g) + getTotalMarginWidth();
				// Stops when the tab plus 24 pixels reserved for trailing slivers would pass the
				// strip's length.
				if (allowCollapse && x + width + 24 > (isVertical() ? getHeight() : getWidth())) {
					break;
				}
				t.setCollapsed(false);
				paintTab(t, g, x, width, polyY, false);
				x += width + 12;
			}
		}
		// Index of the last tab drawn at full width.
		int lastTab = i - 1;
		if (i < tabs.size()) {
			// When the selection lies beyond the tabs that fit, one more leading tab is collapsed
			// and another paint is requested, so successive paints shift the strip until the
			// selection fits.
			if (allowCollapse && selectedIndex >= i && scroll < selectedIndex) {
				scroll++;
				repaint();
			}
			x += 4;
			// Trailing slivers slant the other way; only the middle and last hidden tabs get one.
			// For example, with i=6 and 11 tabs, mid is 8, so tabs 8 and 10 get slivers.
			int mid = ((tabs.size() - 1) + i) / 2;
			for (; i < tabs.size(); i++) {
				Tab t = tabs.get(i);
				if (i == mid || i == tabs.size() - 1) {
					t.polygon = new Polygon(new int[] { x, x + 4, x - 1, x - 5 }, polyY, 4);
					paintTabBackground(t, g, false);
					x += 4;
				} else {
					t.polygon = null;
				}
				t.setCollapsed(true);
			}
		}
		// Scrolls back one tab when the selection is left of the visible range.
		if (allowCollapse && selectedIndex < scroll) {
			scroll--;
			repaint();
		}
		g.setColor(outline);
		int baseLine = baseY > peakY ? height - 1 : 0;
		if (tabs.size() > 0) {
			g.drawLine(0, baseLine, tabs.get(tabs.size() - 1).polygon.xpoints[1], baseLine);
		}

		Tab selectedTab = null;
		try {
			selectedTab = tabs.get(selectedIndex);
		} catch (IndexOutOfBoundsException e) {
			// selectedTab remains null
		}
		// Redraws the selected tab last, bold and with the active background, so it overlaps its
		// neighbours; only a tab drawn at full width in this pass qualifies. It keeps its earlier
		// width unless the bold content is wider: an earlier width of 30 and a bold width of 33
		// give 33.
		if (selectedTab != null && selectedTab.polygon != null && selectedIndex <= lastTab) {
			g.setFont(g.getFont().deriveFont(Font.BOLD));
			x = selectedTab.polygon.xpoints[0];
			int width = Math.max(selectedTab.polygon.xpoints[1] - 16 - x, selectedTab.getWidth(g));
			paintTab(selectedTab, g, x, width, polyY, true);
		}
		Rendering.pop(g);
	}

	private void paintTab(Tab t, Graphics g, int x, int width, int[] polyY, boolean isActive) {
		// The stored polygon is what the mouse handlers test. Content starts 8 pixels in plus the
		// left margin, and one pixel lower when horizontal.
		t.polygon = new Polygon(new int[] { x, x + width + 16, x + width + 11, x + 5 }, polyY, 4);
		paintTabBackground(t, g, isActive);
		g.setColor(getForeground());
		t.paint(g, x + 8 + margin.left, isVertical() ? margin.top : margin.top + 1);
	}

	private void paintTabBackground(Tab t, Graphics g, boolean isActive) {
		g.setColor(isActive ? activeBackground : inactiveBackground);
		g.fillPolygon(t.polygon);
		g.setColor(outline);
		g.drawPolygon(t.polygon);
	}

	private abstract class Tab {
		Polygon polygon;
		Object object;

		abstract int getWidth(Graphics g);

		abstract int getHeight();

		abstract void paint(Graphics g, int x, int y);

		/**
		 * Does nothing by default; only ComponentTab reacts to collapsing.
		 */
		void setCollapsed(boolean collapsed) {
		}

	}

	private class TextTab extends Tab {
		private TextTab(Object object) {
			this.object = object;
		}

		private String value() {
			return object.toString();
		}

		int getHeight() {
			return TEXT_HEIGHT;
		}

		int getWidth(Graphics g) {
			FontMetrics fm = g.getFontMetrics();
			String s = value();
			// Keeps at least 10 pixels so an empty string still gives a clickable tab.
			return Math.max(10, fm.stringWidth(s));
		}

		void paint(Graphics g, int x, int y) {
			FontMetrics fm = g.getFontMetrics();
			String s = value();
			// y is the top of the content area; adding ascent-2 turns it into a text baseline.
			g.drawString(s, x, y + fm.getAscent() - 2);
		}
	}

	private class IconTab extends Tab {
		private IconTab(Object object) {
			assert object instanceof Icon;
			this.object = object;
		}

		private Icon icon() {
			return (Icon) object;
		}

		int getHeight() {
			return icon().getIconHeight();
		}

		int getWidth(Graphics g) {
			return icon().getIconWidth();
		}

		void paint(Graphics g, int x, int y) {
			icon().paintIcon(JTabStrip.this, g, x, y);
		}
	}

	private class ComponentTab extends Tab {
		private ComponentTab(Object object) {
			assert object instanceof JComponent;
			this.object = object;
		}

		private JComponent comp() {
			return (JComponent) object;
		}

		int getHeight() {
			return comp().getPreferredSize().height;
		}

		int getWidth(Graphics g) {
			return comp().getPreferredSize().width;
		}

		void paint(Graphics g, int x, int y) {
			// Positions the child component instead of drawing; Swing paints the child itself.
			comp().setBounds(x, y, getWidth(g), getHeight());
		}

		@Override
		void setCollapsed(boolean collapsed) {
			// Hides the child while its tab is collapsed, so it is not left showing at stale
			// bounds.
			comp().setVisible(!collapsed);
		}
	}
}
