/*
 * A split pane that can collapse one chosen side against its edge and draws a button with an arrow
 * on the divider. The divider position is kept as a fraction, dividerLocationRel, of the usable
 * length (pane size minus divider size). Resizes of the pane or its parent go through
 * maintainDividerSize, which either reapplies that fraction or collapses again. A listener on the
 * divider works on mouse events: a press and release with no divider move toggles the collapsed
 * state, a drag updates the stored fraction and clears the collapsed flag, and hovering over the
 * button shape from the latest paint shows a Show or Hide tooltip popup.
 */
package com.wellarel.commons.ui.layout;

import com.wellarel.commons.Commons;
import com.wellarel.commons.ui.MouseMultiAdapter;
import com.wellarel.commons.ui.Rendering;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.HierarchyBoundsAdapter;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.JSplitPane;
import javax.swing.JToolTip;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * JSplitPane with a collapse button drawn on the divider.
 * 
 */
public class JSmartSplitPane extends JSplitPane {

    /**
     * Loaded once when the class is initialized, and ResourceBundle.getString throws
     * MissingResourceException for an absent key, so each key read below must exist.
     */
    private static ResourceBundle resourceBundle = ResourceBundle.getBundle("com.wellarel.commons.ui.Ui");

    
    /** First panel is the collapsible side, and it is on top or left. */
    public static final int COLLAPSE_LEFT = 0;
    /** First panel is the collapsible side, and it is on top. */
    public static final int COLLAPSE_TOP = COLLAPSE_LEFT;
    /** Second panel is the collapsible side, and it is on bottom or right. */
    public static final int COLLAPSE_RIGHT = 1;
    /** Second panel is the collapsible side, and it is on bottom. */
    public static final int COLLAPSE_BOTTOM = COLLAPSE_RIGHT;

    /**
     * Tooltip text over the button: SHOW while collapsed, HIDE otherwise.
     */
    private static final String SHOW = resourceBundle.getString("show");
    private static final String HIDE = resourceBundle.getString("hide");

    @SuppressWarnings("unused")
    private static final String MAXIMIZE = resourceBundle.getString("maximize");
    @SuppressWarnings("unused")
    private static final String RESTORE = resourceBundle.getString("restore");

    /**
     * Only 0 or 1: the constructors and setCollapseDirection reject any other value.
     */
    private int collapseDirection;
    /**
     * True while the divider is pinned to the collapsible side's edge; maintainDividerSize re-pins
     * it after every resize.
     */
    private boolean collapsed;

    // Shape of the collapse button, recomputed on each paint.
    private Polygon outlineButton;

    // Divider location relative to the available size, restored when expanding.
    private double dividerLocationRel = 0.75;

    /** Creates a new instance of JSmartSplitPane */
    public JSmartSplitPane(int collapseDirection) {
        // Continuous layout makes the divider location change during a drag, which mouseDragged
        // reads to get a new fraction.
        setContinuousLayout(true);
        setOneTouchExpandable(true);
        // Accepts exactly COLLAPSE_LEFT (0) or COLLAPSE_RIGHT (1).
        if (collapseDirection < COLLAPSE_LEFT || collapseDirection > COLLAPSE_RIGHT)
            throw new IllegalArgumentException();
        this.collapseDirection = collapseDirection;
        // The listener fields are already set here, because field initializers run before the
        // constructor body; the divider listeners added next need the installed UI to be a
        // BasicSplitPaneUI, or the cast throws ClassCastException.
        addHierarchyBoundsListener(parentResizeListener);
        addComponentListener(resizeListener);

        ((BasicSplitPaneUI) getUI()).getDivider().addMouseListener(splitterMouseListener);
        ((BasicSplitPaneUI) getUI()).getDivider().addMouseMotionListener(splitterMouseListener);
    }

    /** Creates a new instance of JSmartSplitPane */
    public JSmartSplitPane(int newOrientation, int collapseDirection) {
        // The true argument turns continuous layout on.
        super(newOrientation, true);
        setOneTouchExpandable(true);
        if (collapseDirection < COLLAPSE_LEFT || collapseDirection > COLLAPSE_RIGHT)
            throw new IllegalArgumentException();
        this.collapseDirection = collapseDirection;
        addHierarchyBoundsListener(parentResizeListener);
        addComponentListener(resizeListener);

        ((BasicSplitPaneUI) getUI()).getDivider().addMouseListener(splitterMouseListener);
        ((BasicSplitPaneUI) getUI()).getDivider().addMouseMotionListener(splitterMouseListener);
    }

    /** Creates a new instance of JSmartSplitPane */
    public JSmartSplitPane(int newOrientation, int collapseDirection, Component newLeftComponent, Component newRightComponent) {
        // Validation here goes through setCollapseDirection, and unlike the other constructors
        // this one turns the one-touch arrows off.
        super(newOrientation, true, newLeftComponent, newRightComponent);
        setCollapseDirection(collapseDirection);
        setOneTouchExpandable(false);
        addHierarchyBoundsListener(parentResizeListener);
        addComponentListener(resizeListener);

        ((BasicSplitPaneUI) getUI()).getDivider().addMouseListener(splitterMouseListener);
        ((BasicSplitPaneUI) getUI()).getDivider().addMouseMotionListener(splitterMouseListener);
    }

    /**
     * Shared by the divider's mouse and mouse-motion listeners, so click, drag and hover state
     * live in one place.
     */
    private MouseMultiAdapter splitterMouseListener = new MouseMultiAdapter() {

        // Set on press and cleared by a drag that moves the divider or by the release itself; a
        // release that still sees it true counts as a click.
        boolean oneClick = false;
        // Last screen point handled, so repeated events at the same spot don't rebuild the popup.
        Point lastPoint;
        JToolTip tooltip = new JToolTip();
        // Popup currently on screen, or null once removed.
        Popup lastPopup;

        public void mouseMoved(MouseEvent e) {
            displayTooltip(e);
        }

        public void mouseEntered(MouseEvent e) {
            displayTooltip(e);
        }

        public void mouseExited(MouseEvent e) {
            removeTooltip();
        }

        public void mouseClicked(MouseEvent e) {
            if (e.getClickCount() == 2) {
                // Deferred to a later turn of the event queue, so the toggle runs after the
                // current event's handling returns.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        setCollapsed(!isCollapsed());
                    }
                });
            }
        }

        public void mousePressed(MouseEvent e) {
            removeTooltip();

            // Marks a possible click; mouseDragged cancels it if the divider actually moves.
            oneClick = true;
        }

        public void mouseReleased(MouseEvent e) {
            // a press and release without dragging toggles the collapsed state
            if (oneClick) {
                oneClick = false;
                // Deferred like the double-click toggle, so it runs after the current release has
                // been handled.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        setCollapsed(!isCollapsed());
                    }
                });
            }
        }

        public void mouseDragged(MouseEvent e) {
            removeTooltip();

            // Example: vertical split, height 410, divider size 10, divider at 100 gives 100 / 400
            // = 0.25.
            double rel = checkDividerLocationRel();
            // Only a drag that changes the fraction cancels the click, so a drag that leaves the
            // divider in place still toggles on release.
            if (rel != dividerLocationRel) {
                dividerLocationRel = rel;

                if (oneClick) {
                    oneClick = false;
                    // Assigns the field directly instead of calling setCollapsed, so the divider
                    // stays where the user dragged it rather than jumping to the stored fraction.
                    collapsed = false;
                    // Repaints so the button is redrawn with the arrow for the expanded state.
                    repaint();
                }
            }
        }

        private String getToolTipText(MouseEvent e) {
            Point newPt = new Point(e.getLocationOnScreen());
            // The event comes from the divider, but outlineButton is in this pane's coordinates,
            // so the screen point is converted to them.
            SwingUtilities.convertPointFromScreen(newPt, JSmartSplitPane.this);
            if (outlineButton.contains(newPt))
                return isCollapsed() ? SHOW : HIDE;
            return null;
        }

        private void displayTooltip(MouseEvent e) {
            Point p = e.getLocationOnScreen();
            // Skips a null point or a repeat at the last point, leaving the current popup as is.
            if (p == null || p.equals(lastPoint)) {
                return;
            }

            lastPoint = p;
            // The old popup is hidden before the hit test, so moving off the button removes the
            // tooltip.
            if (lastPopup != null)
                lastPopup.hide();
            String tooltipText = getToolTipText(e);
            if (tooltipText == null)
                return;
            tooltip.setTipText(tooltipText);

            // keep the tooltip inside the screen horizontally
            GraphicsConfiguration gc = Commons.getAppFrame().getGraphicsConfiguration();
            Rectangle screenBounds = gc.getBounds();
            // Example: screen x 0, width 1920, tooltip width 60, pointer x 1900 becomes x = 1920 -
            // 60 - 2 = 1858.
            if (p.x + tooltip.getWidth() > screenBounds.getX() + screenBounds.getWidth())
                p.x = (int) (screenBounds.getX() + screenBounds.getWidth() - tooltip.getWidth() - 2);

            // Shown 3 pixels right of and below the pointer.
            Popup newPopup = PopupFactory.getSharedInstance().getPopup(
                    JSmartSplitPane.this,
                    tooltip,
                    p.x + 3, p.y + 3);
            lastPopup = newPopup;

            newPopup.show();
        }

        private void removeTooltip() {
            if (lastPopup != null) {
                lastPopup.hide();
                lastPopup = null;
            }
        }
    };

    private HierarchyBoundsListener parentResizeListener = new HierarchyBoundsAdapter() {

        public void ancestorResized(HierarchyEvent e) {
            // Reacts only when the direct parent changed size, not a farther ancestor.
            if (e.getChanged() == getParent()) {
                maintainDividerSize();
            }
        }

    };

    private ComponentListener resizeListener = new ComponentAdapter() {

        public void componentResized(ComponentEvent e) {
            maintainDividerSize();
        }

    };

    private void maintainDividerSize() {
        // Runs on a later turn of the event queue, after the current resize handling, and then
        // reads the pane's size.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                if (collapsed) {
                    setCollapsed(true); // force collapse
                } else {
                    setDividerLocationRel(dividerLocationRel);
                }
            }
        });
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    private boolean checkCollapsed() {
        if (collapseDirection == COLLAPSE_LEFT) {
            return (getDividerLocation() < getMinimumDividerLocation());
        } else {
            return (getDividerLocation() > getMaximumDividerLocation());
        }
    }

    /**
     * True when the divider lies past the limit on the side that can't collapse, meaning the
     * collapsible side fills the pane.
     */
    public boolean isMaximized() {
        if (collapseDirection == COLLAPSE_LEFT) {
            return (getDividerLocation() > getMaximumDividerLocation());
        } else {
            return (getDividerLocation() < getMinimumDividerLocation());
        }
    }

    public void setCollapsed(boolean collapsed) {
        // The field is set first so that setDividerLocationRel, which re-collapses when the flag
        // is true, doesn't undo an expand.
        this.collapsed = collapsed;

        if (!collapsed) {
            setDividerLocationRel(dividerLocationRel);
        } else {
            // Collapsing moves the divider to 0 for left or top; for right or bottom it moves to
            // size minus divider size, e.g. width 500 and divider 10 give 490.
            if (collapseDirection == COLLAPSE_LEFT)
                setDividerLocation(0);
            else {
                if (getOrientation() == JSplitPane.VERTICAL_SPLIT)
                    setDividerLocation(getHeight() - getDividerSize());
                else
                    setDividerLocation(getWidth() - getDividerSize());
            }
        }
    }

    public int getCollapseDirection() {
        return collapseDirection;
    }

    /**
     * Sets which side will be collapsible.
     * 
     * @param collapseDirection
     *            is one of {@link #COLLAPSE_LEFT} or {@link #COLLAPSE_RIGHT}
     */
    public void setCollapseDirection(int collapseDirection) {
        // Accepts exactly the two constants and throws for any other value.
        if (collapseDirection != COLLAPSE_LEFT && collapseDirection != COLLAPSE_RIGHT)
            throw new IllegalArgumentException("Invalid collapse direction: " + collapseDirection);

        this.collapseDirection = collapseDirection;
    }

    private double checkDividerLocationRel() {
        // When the size is 0 the fraction defaults to the collapse direction, 0.0 or 1.0. A
        // divider past the end is capped, e.g. 250 / (210 - 10) = 1.25 becomes 1.0. There is no
        // lower bound.
        double rel = collapseDirection;
        if (getOrientation() == JSplitPane.VERTICAL_SPLIT) {
            if (getHeight() != 0)
                rel = (getDividerLocation()) / (double) (getHeight() - getDividerSize());
        } else {
            if (getWidth() != 0)

                rel = (getDividerLocation()) / (double) (getWidth() - getDividerSize());
        }
        if (rel > 1.0)
            rel = 1.0;
        return rel;
    }

    public double getDividerLocationRel() {
        return dividerLocationRel;
    }

    public void setDividerLocationRel(double rel) {
        // The fraction is stored even when the pane is too small to apply it, so a later resize
        // through maintainDividerSize can use it.
        dividerLocationRel = rel;
        if (getOrientation() == JSplitPane.VERTICAL_SPLIT) {
            // Truncating example: 0.75 * (410 - 10) = 300.
            if (getHeight() > getDividerSize())
                setDividerLocation((int) (rel * (getHeight() - getDividerSize())));
        } else {
            if (getWidth() > getDividerSize())
                setDividerLocation((int) (rel * (getWidth() - getDividerSize())));
        }
        // A collapsed pane stays collapsed, because the fraction only sets where it will reopen.
        if (collapsed)
            setCollapsed(true);
    }

    public double getLastDividerLocationRel() {
        // Same formula and 1.0 cap as checkDividerLocationRel, applied to JSplitPane's last
        // divider location.
        double rel = collapseDirection;
        if (getOrientation() == JSplitPane.VERTICAL_SPLIT) {
            if (getHeight() != 0)
                rel = (getLastDividerLocation()) / (double) (getHeight() - getDividerSize());
        } else {
            if (getWidth() != 0)

                rel = (getLastDividerLocation()) / (double) (getWidth() - getDividerSize());
        }
        if (rel > 1.0)
            rel = 1.0;
        return rel;
    }

    public void setLastDividerLocationRel(double rel) {
        // Converts a fraction back to pixels like setDividerLocationRel, but neither stores the
        // fraction nor changes the collapsed state.
        if (getOrientation() == JSplitPane.VERTICAL_SPLIT) {
            if (getHeight() > getDividerSize())
                setLastDividerLocation((int) (rel * (getHeight() - getDividerSize())));
        } else {
            if (getWidth() > getDividerSize())
                setLastDividerLocation((int) (rel * (getWidth() - getDividerSize())));
        }
    }

    @Override
    /** Draws the divider button. */
    protected void paintChildren(Graphics g) {
        // Children are painted first so the button is drawn over the divider.
        super.paintChildren(g);

        // Paired with Rendering.pop at the end of the method.
        Rendering.push(g, Rendering.normalRenderingHints);

        Polygon arrow;
        Dimension dim = getSize();
        if (getOrientation() == VERTICAL_SPLIT) {
            int mid = (int) dim.getWidth() / 2;
            // The arrow points the way a click will move the divider: toward smaller coordinates
            // when a top side is expanded or a bottom side is collapsed, and toward larger ones
            // otherwise.
            if (collapseDirection == COLLAPSE_BOTTOM ? isCollapsed() : !isCollapsed()) {
                // Trapezoid centered on mid, 8 divider sizes wide with 5 extra pixels on each side
                // of its lower edge. Example: width 400, divider size 10, divider at 100 gives x
                // 155, 160, 240, 245 and y 108, 98, 98, 108.
                outlineButton = new Polygon(new int[] {
                        mid - getDividerSize() * 4 - 5,
                        mid - getDividerSize() * 4,
                        mid + getDividerSize() * 4,
                        mid + getDividerSize() * 4 + 5 }, new int[] {
                        getDividerLocation() + getDividerSize() - 2,
                        getDividerLocation() - 2,
                        getDividerLocation() - 2,
                        getDividerLocation() + getDividerSize() - 2 }, 4);
                // In that example x 197, 200, 203 and y 107, 100, 107 give a small triangle
                // pointing up.
                arrow = new Polygon(
                        new int[] {
                                mid - getDividerSize() / 3,
                                mid,
                                mid + getDividerSize() / 3 }, new int[] {
                                getDividerLocation() + getDividerSize() - 3,
                                getDividerLocation(),
                                getDividerLocation() + getDividerSize() - 3 }, 3);
            } else {
                // Mirror image one pixel lower: the wide edge is on top and the arrow's tip is at
                // the bottom of the divider.
                outlineButton = new Polygon(new int[] {
                        mid - getDividerSize() * 4,
                        mid - getDividerSize() * 4 - 5,
                        mid + getDividerSize() * 4 + 5,
                        mid + getDividerSize() * 4 }, new int[] {
                        getDividerLocation() + getDividerSize() - 1,
                        getDividerLocation() - 1,
                        getDividerLocation() - 1,
                        getDividerLocation() + getDividerSize() - 1 }, 4);
                arrow = new Polygon(
                        new int[] {
                                mid - getDividerSize() / 3,
                                mid,
                                mid + getDividerSize() / 3 }, new int[] {
                                getDividerLocation() + 1,
                                getDividerLocation() + getDividerSize() - 2,
                                getDividerLocation() + 1 }, 3);
            }
        } else {
            // Same shapes as the vertical case with x and y swapped, centered on the pane's
            // height.
            int mid = (int) dim.getHeight() / 2;
            if (collapseDirection == COLLAPSE_BOTTOM ? isCollapsed() : !isCollapsed()) {
                outlineButton = new Polygon(new int[] {
                        getDividerLocation() + getDividerSize() - 2,
                        getDividerLocation() - 2,
                        getDividerLocation() - 2,
                        getDividerLocation() + getDividerSize() - 2 }, new int[] {
                        mid - getDividerSize() * 4 - 5,
                        mid - getDividerSize() * 4,
                        mid + getDividerSize() * 4,
                        mid + getDividerSize() * 4 + 5 }, 4);
                arrow = new Polygon(new int[] {
                        getDividerLocation() + getDividerSize() - 3,
                        getDividerLocation(),
                        getDividerLocation() + getDividerSize() - 3 }, new int[] {
                        mid - getDividerSize() / 3,
                        mid,
                        mid + getDividerSize() / 3 }, 3);
            } else {
                outlineButton = new Polygon(new int[] {
                        getDividerLocation() + getDividerSize() - 1,
                        getDividerLocation() - 1,
                        getDividerLocation() - 1,
                        getDividerLocation() + getDividerSize() - 1 }, new int[] {
                        mid - getDividerSize() * 4,
                        mid - getDividerSize() * 4 - 5,
                        mid + getDividerSize() * 4 + 5,
                        mid + getDividerSize() * 4 }, 4);
                arrow = new Polygon(new int[] {
                        getDividerLocation() + 1,
                        getDividerLocation() + getDividerSize() - 2,
                        getDividerLocation() + 1 }, new int[] {
                        mid - getDividerSize() / 3,
                        mid,
                        mid + getDividerSize() / 3 }, 3);
            }
        }

        // Filled with the background to cover the divider, then outlined, with the arrow filled in
        // the foreground color.
        g.setColor(getBackground());
        g.fillPolygon(outlineButton);
        g.setColor(getForeground());
        g.drawPolygon(outlineButton);
        g.fillPolygon(arrow);

        Rendering.pop(g);
    }
}
