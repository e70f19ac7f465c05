/*
 * Turns a Swing component into a drag source by following a left-button press, drag and release on
 * it. While dragging, a floating DragWindow in the owner's popup layer paints the component, or
 * its DragAndDropPaintable image, under the cursor, with an optional red no-drop sign. On release,
 * the drop targets are hit-tested in screen coordinates, and either componentDropped gets the grab
 * offset and drop point or dragAbandoned is called. Each layered pane records the action whose
 * window is showing in a client property; a new drag hides and deactivates the previous one, and
 * cleanup hands control back to it.
 */
package com.wellarel.commons.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.IllegalComponentStateException;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.RootPaneContainer;

/**
 * Subclasses must implement componentDropped; the other hooks default to doing nothing.
 */
public abstract class DragAndDropAction {
    private DragWindow dragWindow;
    private JComponent dragTarget;
    private List<JComponent> dropTargets;
    /**
     * Grab offset inside the drag target, captured at press time and passed unchanged to every
     * hook.
     */
    private int dragX, dragY;
    private boolean dragFromZero = true;
    private boolean showOkToDrop = false;
    private boolean notifyDropTargetDuringDrag = false;
    /**
     * -1 means no left button is held; mouseDragged ignores events unless this is BUTTON1.
     */
    private int lastButtonPressed = -1;
    private boolean active = true;
    /**
     * When true, the press itself shows the drag window instead of waiting for the first motion
     * event.
     */
    private boolean dragOnMousePress = true;

    /**
     * Arrays.asList wraps the single target in a fixed-size list.
     */
    public DragAndDropAction(JComponent dragTarget, JComponent dropTarget) {
        this(dragTarget, Arrays.asList(dropTarget));
    }

    public DragAndDropAction(JComponent dragTarget, List<JComponent> dropTargets) {
        this.dragTarget = dragTarget;
        setDropTargets(dropTargets);

        // One adapter instance serves as both listeners so dispose can remove it by identity; the
        // field initializer has already run before this constructor body.
        dragTarget.addMouseListener(getMouseMultiAdapter());
        dragTarget.addMouseMotionListener(getMouseMultiAdapter());
    }

    /**
     * This entry point allows caller to simulate a button press and bypass the button press event, for example when dragging a JButton
     */
    public DragAndDropAction(JComponent dragTarget, JComponent dropTarget, int simulateButtonPress, MouseEvent dragEvent) {
        this(dragTarget, dropTarget);
        simulateButtonPress(simulateButtonPress, dragEvent);
    }

    public DragAndDropAction(JComponent dragTarget, List<JComponent> dropTargets, int simulateButtonPress, MouseEvent dragEvent) {
        this(dragTarget, dropTargets);
        simulateButtonPress(simulateButtonPress, dragEvent);
    }

    /**
     * Any button but BUTTON1 throws. Because no press runs, dragX/dragY keep their current values,
     * which are 0,0 on a new action.
     */
    private void simulateButtonPress(int button, MouseEvent dragEvent) {
        if (button != MouseEvent.BUTTON1) {
            throw new IllegalStateException("simulateButtonPress != MouseEvent.BUTTON1");
        }
        lastButtonPressed = button;
        getMouseMultiAdapter().mouseDragged(dragEvent);
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isDragOnMousePress() {
        return dragOnMousePress;
    }

    public void setDragOnMousePress(boolean dragOnMousePress) {
        this.dragOnMousePress = dragOnMousePress;
    }

    public boolean isDragFromZero() {
        return dragFromZero;
    }

    public void setDragFromZero(boolean dragFromZero) {
        this.dragFromZero = dragFromZero;
    }

    public boolean isNotifyDropTargetDuringDrag() {
        return notifyDropTargetDuringDrag;
    }

    public void setNotifyDropTargetDuringDrag(boolean notifyDropTargetDuringDrag) {
        this.notifyDropTargetDuringDrag = notifyDropTargetDuringDrag;
    }

    public boolean isShowOkToDrop() {
        return showOkToDrop;
    }

    public void setShowOkToDrop(boolean showOkToDrop) {
        this.showOkToDrop = showOkToDrop;
    }

    /**
     * True only while the window exists and is visible, so a created but hidden window does not
     * count.
     */
    public boolean isDragging() {
        return dragWindow != null && dragWindow.isVisible();
    }

    public JComponent getDragTarget() {
        return dragTarget;
    }

    /**
     * Created on first use; the drag target must already sit inside a root pane container at that
     * point.
     */
    protected DragWindow getDragWindow() {
        if (dragWindow == null) {
            RootPaneContainer owner = GraphicsUtil.getRootPaneContainer(dragTarget);
            dragWindow = new DragWindow(owner);
        }
        return dragWindow;
    }

    public List<JComponent> getDropTargets() {
        return dropTargets;
    }

    public void setDropTargets(List<JComponent> dropTargets) {
        this.dropTargets = dropTargets;
    }

    protected int getLastButtonPressed() {
        return lastButtonPressed;
    }

    /**
     * The abandon hook fires only during a visible drag, but cleanup always runs.
     */
    public void cancel() {
        if (isDragging()) {
            dragAbandoned();
        }
        cleanup();
    }

    private MouseMultiAdapter mouseMultiAdapter = new MouseMultiAdapter() {
        @Override
        public void mousePressed(MouseEvent e) {
            if (!isActive()) {
                return;
            }

            if (e.getButton() != MouseEvent.BUTTON1) {
                return;
            }
            lastButtonPressed = e.getButton();

            // With dragFromZero the target's top-left corner is treated as the grab point;
            // otherwise a press at (12,4) makes the image follow the cursor from that point.
            if (dragFromZero) {
                dragX = 0;
                dragY = 0;
            }
            else {
                dragX = e.getX();
                dragY = e.getY();
            }
            if (isDragOnMousePress()) {
                mouseDragged(e);
            }
            // Focus is requested even when no drag starts yet.
            dragTarget.requestFocus();
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            if (!isActive()) {
                return;
            }
            if (e.getButton() != MouseEvent.BUTTON1) {
                return;
            }
            // The button state is cleared before the visibility check, so a release always ends
            // the gesture.
            lastButtonPressed = -1;

            if (dragWindow == null || !dragWindow.isVisible()) {
                return;
            }

            // Event coordinates are relative to the drag target, because the listener is
            // registered on it.
            JComponent dropTarget = getComponentRelativeTo(e.getX(), e.getY());

            if (dropTarget != null) {
                Point dragStartLoc = dragTarget.getLocationOnScreen();
                Point dropLoc = dropTarget.getLocationOnScreen();
                // Example: drag target at screen (100,50), release at (30,10), drop target at
                // (110,40) gives dropX 20 and dropY 20.
                int dropX = dragStartLoc.x + e.getX() - dropLoc.x;
                int dropY = dragStartLoc.y + e.getY() - dropLoc.y;
                componentDropped(dropTarget, dragX, dragY, dropX, dropY);
            }
            else {
                dragAbandoned();
            }
            // Runs after both a drop and an abandon, hiding the window and restoring any displaced
            // action.
            cleanup();
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            if (!isActive()) {
                return;
            }
            if (lastButtonPressed != MouseEvent.BUTTON1) {
                return;
            }

            updateDragStatus(e);
        }
    };

    /**
     * The drop target is only looked up when a no-drop sign or a notification needs it.
     */
    protected final void updateDragStatus(MouseEvent e) {
        JComponent dropTarget = null;
        if (showOkToDrop || notifyDropTargetDuringDrag) {
            dropTarget = getComponentRelativeTo(e.getX(), e.getY());
        }
        // Calling getDragWindow here creates the window, so the later direct uses of the
        // dragWindow field are non-null.
        RootPaneContainer owner = getDragWindow().owner;
        // getLocationOnScreen throws IllegalComponentStateException when a component is not
        // showing; the whole update is then skipped.
        try {
            Point dragStartLoc = dragTarget.getLocationOnScreen();
            Point ownerLoc = ((Container) owner).getLocationOnScreen();
            Insets ownerInsets = ((Container) owner).getInsets();

            if (notifyDropTargetDuringDrag) {
                if (dropTarget != null) {
                    Point dropLoc = dropTarget.getLocationOnScreen();
                    componentDragged(dropTarget, dragX, dragY, dragStartLoc.x + e.getX() - dropLoc.x, dragStartLoc.y + e.getY() - dropLoc.y);
                }
                else {
                    componentDraggedOffTarget();
                }
            }

            // The sign is suppressed when showOkToDrop is off or the cursor is over a drop target.
            dragWindow.showDragTarget(dragTarget, dragX, dragY, (!showOkToDrop || dropTarget != null));
            // Converts the cursor to owner coordinates inside its insets. Example: start (100,50),
            // event (30,10), owner at (0,0) with insets left 8 and top 30 gives (122,30), which
            // DragWindow then centers on.
            dragWindow.setLocation(dragStartLoc.x + e.getX() - ownerLoc.x - ownerInsets.left, dragStartLoc.y + e.getY() - ownerLoc.y - ownerInsets.top);
            dragWindow.repaint();
        }
        catch (IllegalComponentStateException e1) {
            // a component is not showing on screen; skip this update
        }
    }

    protected void cleanup() {
        if (dragWindow != null) {
            dragWindow.cleanup();
        }
    }

    protected MouseMultiAdapter getMouseMultiAdapter() {
        return mouseMultiAdapter;
    }

    /**
     * Only detaches the listeners; a window already showing stays until cleanup or cancel runs.
     */
    public void dispose() {
        dragTarget.removeMouseListener(getMouseMultiAdapter());
        dragTarget.removeMouseMotionListener(getMouseMultiAdapter());
    }

    /**
     * dragX/dragY are the grab offset in the drag target; dropX/dropY are the release point in the
     * drop target's coordinates.
     */
    protected abstract void componentDropped(JComponent dropTarget, int dragX, int dragY, int dropX, int dropY);

    /**
     * This method will only be called if the notifyDropTargetDuringDrag field is set to true. It supplies the drag gesture's x,y coordinates as well as the
     * drop target's x,y coordinates where the mouse is hovering.
     */
    protected void componentDragged(JComponent dropTarget, int dragX, int dragY, int dropX, int dropY) {
    }

    /**
     * This method will only be called if the notifyDropTargetDuringDrag field is set to true. It is called when the mouse is hovering over a non-drop target
     * area.
     */
    protected void componentDraggedOffTarget() {
    }

    /**
     * Called when a drag operation is abandoned, that is, when it is not dropped on a valid target or is cancelled while dragging.
     */
    protected void dragAbandoned() {
    }

    private final static BasicStroke defaultStroke = new BasicStroke(   0.25f,
                                                                        BasicStroke.CAP_ROUND,
                                                                        BasicStroke.JOIN_MITER);
    private final static Color noDropColor = new Color(255, 0, 0, 128);
    private final static BasicStroke noDropStroke = new BasicStroke(3, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER);
    /**
     * A 20-pixel circle with a diagonal slash, centered on the origin, which paintComponent moves
     * to the cursor.
     */
    private final static Shape[] noDropShapes = {new Ellipse2D.Double(-10, -10, 20, 20), new Line2D.Double(-7, 7, 7, -7)};

    /**
     * Floating window that draws the dragged image centered so the grab point sits under the
     * cursor.
     */
    protected class DragWindow extends JInternalWindow {
        RootPaneContainer owner;
        JComponent target;
        /**
         * Grab offset copied from the action; paintComponent uses it to shift the image.
         */
        int relX;
        int relY;
        boolean okToDrop;
        /**
         * Last center requested through setLocation, before the half-size offset is applied.
         */
        int locX;
        int locY;
        Composite windowComposite = null;
        /**
         * The action displaced when this window was shown, restored by cleanup.
         */
        DragAndDropAction saveInstance = null;

        DragWindow(RootPaneContainer owner) {
            // POPUP_LAYER places the window above ordinary content in the owner's layered pane.
            super(owner, false, JLayeredPane.POPUP_LAYER.intValue());
            this.owner = owner;
            setOpaque(false);
        }

        /**
         * A paintable target is resized on every call to twice its drag image size at the current
         * position; any other target is sized only before the first show. The handover logic below
         * runs only when the window becomes visible.
         */
        public void showDragTarget(JComponent target, int relX, int relY, boolean okToDrop) {
            assert !isVisible() || this.target == target;
            this.target = target;
            this.relX = relX;
            this.relY = relY;
            this.okToDrop = okToDrop;
            if (target instanceof DragAndDropPaintable) {
                Dimension d = ((DragAndDropPaintable) target).getDragImageSize();
                // 2x just so the user has a bit of room
                super.setBounds(getX(), getY(), d.width * 2, d.height * 2);
            }
            else if (!isVisible()) {
                // Example: an 80x20 component gets a 160x40 window.
                super.setBounds(0, 0, target.getWidth() * 2, target.getHeight() * 2);
            }

            if (isVisible()) {
                return;
            }

            // Before we turn ourselves on, and because only one is allowed at a time, try to get the current instance
            Object currentInstance = owner.getLayeredPane().getClientProperty(DRAG_AND_DROP_INSTANCE);

            // If currentInstance is not null and it's not this instance, then turn it off so that we can start a new 
            // drag. This will also give us a chance to properly clean-up the old instance.
            if (currentInstance != null && (currentInstance instanceof DragAndDropAction) && currentInstance != DragAndDropAction.this) {
                // The other action is deactivated and its window hidden so that only one drag
                // shows at a time.
                saveInstance = (DragAndDropAction) currentInstance;
                saveInstance.setActive(false);
                saveInstance.getDragWindow().setVisible(false);
            }

            // Save our instance.
            owner.getLayeredPane().putClientProperty(DRAG_AND_DROP_INSTANCE, DragAndDropAction.this);
            // Showing the window comes after the property is set, so the pane already names this
            // action.
            setVisible(true);
        }

        @Override
        public void paintComponent(Graphics g) {
            // Works on a copy so the translation and composite do not affect the caller's
            // Graphics.
            Graphics2D g2d = (Graphics2D) g.create();
            g2d.setRenderingHints(Rendering.normalRenderingHints);
            // Example: window 160x40, relX 10, relY 5 puts the origin at (70,15), so the grab
            // point lands at the center (80,20).
            g2d.translate(getWidth() / 2 - relX, getHeight() / 2 - relY);
            g2d.setStroke(defaultStroke);
            if (windowComposite != null) {
                g2d.setComposite(windowComposite);
            }
            if (target instanceof DragAndDropPaintable) {
                ((DragAndDropPaintable) target).paintDragImage(g2d);
            }
            else {
                target.paint(g2d);
            }
            if (!okToDrop) {
                // Shifting by relX/relY moves the origin to the window center, which is the cursor
                // position.
                g2d.translate(relX, relY);
                g2d.setColor(noDropColor);
                g2d.setStroke(noDropStroke);
                for (Shape s : noDropShapes) {
                    g2d.draw(s);
                }
            }
        }

        @Override
        public Dimension getPreferredSize() {
            // Reports the screen size rather than the image size; the actual bounds come from
            // showDragTarget.
            return Toolkit.getDefaultToolkit().getScreenSize();
        }

        @Override
        public void setLocation(int x, int y) {
            locX = x;
            locY = y;
            // Uses the current size, which showDragTarget set just before this call in
            // updateDragStatus.
            super.setLocation(x - (getWidth() / 2), y - (getHeight() / 2));
        }

        @Override
        public void update(Graphics g) {
            // Paints without first clearing the background, keeping the window see-through.
            paint(g);
        }

        public Composite getWindowComposite() {
            return windowComposite;
        }

        public void setWindowComposite(Composite windowComposite) {
            this.windowComposite = windowComposite;
        }

        public DragAndDropAction getSaveInstance() {
            return saveInstance;
        }

        public void setSaveInstance(DragAndDropAction saveInstance) {
            this.saveInstance = saveInstance;
        }

        public JComponent getTarget() {
            return target;
        }

        /**
         * Hides this window and, if an action was displaced, reactivates it and reshows its
         * window. The pane property goes back to that action, or to null when none was displaced.
         */
        public void cleanup() {
            setVisible(false);
            if (saveInstance != null) {
                saveInstance.setActive(true);
                saveInstance.getDragWindow().setVisible(true);
            }
            owner.getLayeredPane().putClientProperty(DRAG_AND_DROP_INSTANCE, saveInstance);
        }
    }

    /**
     * Maps a point relative to the drag target onto each showing drop target and returns the first
     * one, in list order, whose visible rectangle contains it. Returns null if the drag target is
     * hidden or nothing matches.
     */
    protected JComponent getComponentRelativeTo(int x, int y) {
        if (dragTarget.isShowing()) {
            Point screenLoc = dragTarget.getLocationOnScreen();
            screenLoc.x += x;
            screenLoc.y += y;
            for (JComponent c : dropTargets) {
                if (c.isShowing()) {
                    Point cLoc = c.getLocationOnScreen();
                    cLoc.x = screenLoc.x - cLoc.x;
                    cLoc.y = screenLoc.y - cLoc.y;
                    if (c.getVisibleRect().contains(cLoc)) {
                        // Found one
                        return c;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Client property key on the owner's layered pane, naming the action whose drag window is
     * showing.
     */
    private static final String DRAG_AND_DROP_INSTANCE = "DragAndDropAction.CurrentInstance";
}
