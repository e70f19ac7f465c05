package com.wellarel.commons.ui;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * An extension of drag and drop that automates the process of manually finishing before moving to mode. It can operate
 * on two modes: drag, move, stamp and stamp, stamp, return to drag or stamp, stamp, return to stamp (often necessary
 * for selector tools. However in all cases, the a drag and drop still allows for the one time application without
 * stamping. The sub-class must provide an implementation to detect when the drag operation and one time application
 * begins, then when the stamping ends.
 * 
 * 
 */
public abstract class RubberStampAction extends DragAndDropAction
{
    /**
     * Drag threshold in pixels: Short = 5 pixels
     */
    public static final int DRAG_THRESHOLD = 5;
    private boolean stamping = false;

    /**
     * Construct a single target drag and drop operation.
     * 
     * @param dragTarget - drag start on this field
     * @param dropTarget - drop on this component
     */
    public RubberStampAction(JComponent dragTarget, JComponent dropTarget)
    {
        super(dragTarget, dropTarget);
    }

    /**
     * Construct a multi-drop target drag and drop operation.
     * 
     * @param dragTarget - drag start on this field
     * @param dropTargets - drop on these component
     */
    public RubberStampAction(JComponent dragTarget, List<JComponent> dropTargets)
    {
        super(dragTarget, dropTargets);
    }

    /**
     * Construct a single target drag and drop operation.
     * 
     * @param dragTarget - drag start on this field
     * @param dropTarget - drop on this component
     * @param start - start the rubber stamp with the current selection immediately (used for initiating from button
     *            bar)
     */
    public RubberStampAction(JComponent dragTarget, JComponent dropTarget, boolean start)
    {
        this(dragTarget, Arrays.asList(new JComponent[] { dropTarget }), start);
    }

    /**
     * Construct a multi-drop target drag and drop operation.
     * 
     * @param dragTarget - drag start on this field
     * @param dropTargets - drop on these component
     * @param start - start the rubber stamp with the current selection immediately (used for initiating from button
     *            bar)
     */
    public RubberStampAction(JComponent dragTarget, List<JComponent> dropTargets, boolean start)
    {
        super(dragTarget, dropTargets);
        if (start)
            beginRubberStampMode(
                new MouseEvent(dragTarget, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 0, 0, 1, false));
    }

    /**
     * Identifies which mouse handler to use when a Mouse press hits the "source".
     */
    private MouseMultiAdapter parentMouseHandler;
    /**
     * Identify the mouse handler to use when the source is detected within the callbacks.
     */
    private MouseMultiAdapter sourceMouseHandler;

    /**
     * Wraps the super call since we need a tie in to the drag and drop mouse mulit adapter in order to route.
     */
    @Override
    protected MouseMultiAdapter getMouseMultiAdapter()
    {
        if (parentMouseHandler == null)
            // Save the parent mouse handler for handling the source mouse actions.
            parentMouseHandler = super.getMouseMultiAdapter();
        if (sourceMouseHandler == null)
            // Creat the shell multi-handler for this class to handle.
            sourceMouseHandler = new MouseMultiAdapter()
            {
                private Point pressedAt;

                @Override
                public void mousePressed(MouseEvent e)
                {
                    pressedAt = e.getPoint();
                    // Chain down to the original source handler.
                    parentMouseHandler.mousePressed(e);
                }

                @Override
                public void mouseReleased(MouseEvent e)
                {
                    // Chain down to the original source handler.
                    parentMouseHandler.mouseReleased(e);
                    if (pressedAt != null && isStampingAllowed())
                    {
                        // The mouse has been pressed and released without action on any component.
                        beginRubberStampMode(e);
                        pressedAt = null;
                    }
                }

                @Override
                public void mouseDragged(MouseEvent e)
                {
                    if (pressedAt != null && pressedAt.distance(e.getPoint()) >= DRAG_THRESHOLD)
                        // Clear the pressedAt location once a drag motion detected.
                        pressedAt = null;
                    // Chain down to the original source handler.
                    parentMouseHandler.mouseDragged(e);
                }
            };
        return sourceMouseHandler;
    }

    /**
     * Provide a method to allow stamping targets to chain down.
     * 
     * @return
     */
    protected MouseMultiAdapter getTargetMouseMultiAdapter()
    {
        return targetMouseHandler;
    }

    private MouseMultiAdapter targetMouseHandler = new MouseMultiAdapter()
    {
        private int lastButtonPressed = -1;
        
        public void mouseEntered(MouseEvent e)
        {
            if (!isActive())
                // Ignore everything when not active.
                return;

            // Change the graphic.
            updateDragStatus(makeSourceEvent(e));
        }
        
        public void mouseExited(MouseEvent e)
        {
            if (getDragWindow() != null)
                // Hide graphics when the mouse leaves.
                getDragWindow().setVisible(false);
        }

        public void mouseMoved(MouseEvent e)
        {
            if (!isActive())
                // Ignore everything when not active.
                return;

            // Change the graphic.
            updateDragStatus(makeSourceEvent(e));
            // Update the target.
            stampingUpdate(e);
        }

        @Override
        public void mousePressed(MouseEvent e)
        {
            if (!isActive())
                // Ignore everything when not active.
                return;

            if (lastButtonPressed != -1)
                return;
            
            if (isStampingEvent(e) && getDropTargets().contains(e.getSource()))
            {
                // Save the last button that was pressed so we ignore events from other buttons until this one
                // released.
                lastButtonPressed = e.getButton();
                // Layout or make selection changes.
                stampingUpdate(e);
                applyRubberStamp(e);
            }
            else if (e.isPopupTrigger())
            {
                doTargetPopup(e);
                return;
            }
            // Do not allow others lower in the chain to handle these events which would "paint" *under" while dragging
            // around locally here.
            e.consume();
        }

        @Override
        public void mouseReleased(MouseEvent e)
        {
            if (!isActive())
                // Ignore everything when not active.
                return;

            if (e.getButton() != lastButtonPressed)
            {
                // When we were not responding to this mouse button, assume this is the release of the popup on MS and
                // that is the only event we respond to.
                if (e.isPopupTrigger())
                    doTargetPopup(e);
                return;
            }
            // Reset the doing button check now that this button has been released.
            lastButtonPressed = -1;
            // Update the selection depending on the components state.
            stampingUpdate(e);
            // Pass the release along to the drag and drop handler as a button 1 release on the drag target.
            parentMouseHandler.mouseReleased(makeSourceEvent(e, MouseEvent.BUTTON1, e.isPopupTrigger()));
            // End of the Z order changes for this operation.
            if (stampTarget != null)
                stampTarget.stampingCompleted();
            // Reset the graphics back to normal.
            endRubberStampMode();
            if (!stampingCompleted(e))
            {
                // The one thing the parent call can't do is restart the rubber stamp mode, in this case caused by a
                // release and stamp and update from another event.
                beginRubberStampMode(e);
            }
            e.consume();
        }

        @Override
        public void mouseDragged(MouseEvent e)
        {
            if (!isActive())
                return;

            if (lastButtonPressed == -1)
                // When we didn't consume this press key we're not responding to motion either.
                return;
            // Change the graphic.
            updateDragStatus(makeSourceEvent(e));
            // Update the target.
            stampingUpdate(e);
            // Consume it so doesn't get down to JScrollPanes that are trying to dragScroll.
            e.consume();
        }
    };

    
    
    /**
     * Determine if the event triggers a stamping event.
     * @param e
     * @return true where it does and false otherwise
     */
    protected boolean isStampingEvent(MouseEvent e)
    {
        return e.getButton() == MouseEvent.BUTTON1 && !e.isPopupTrigger();
    }

    /**
     * At times, the MS hit's popup event on the fly of the fast click, causing the popup not to draw since left is held
     * in memory. This allows us to draw our own that works with this process.
     * 
     * @param e
     */
    protected void doTargetPopup(MouseEvent e)
    {
    }

    private MouseEvent makeSourceEvent(MouseEvent e)

    {
        return makeSourceEvent(e, e.getButton(), e.isPopupTrigger());
    }

    private MouseEvent makeSourceEvent(MouseEvent e, int button, boolean popup)

    {
        // Translate the point into the drag target's coordinates.
        Point p = SwingUtilities.convertPoint((Component)e.getSource(), e.getPoint(), getDragTarget());
        return new MouseEvent(getDragTarget(), e.getID(), e.getWhen(), e.getModifiersEx(), p.x, p.y, e.getClickCount(),
            popup, button);
    }

    /**
     * Provide a method to allow stamping targets to chain down.
     * 
     * @return
     */
    protected KeyListener getTargetKeyListener()
    {
        return targetKeyListener;
    }

    private KeyListener targetKeyListener = new KeyAdapter()
    {
        boolean pressConsumed = false;

        public void keyPressed(KeyEvent e)
        {
            if (e.getModifiersEx() == 0)
                switch (e.getKeyCode())
                {
                case 27:
                    // Exit out of the stamping mode.
                    stampingAbandoned();
                    // Stop it from deregistering the window when reached.
                    e.consume();
                    // Flag it so that we can consume the release, which we will certainly hit second.
                    pressConsumed = true;
                    break;
                default:
                }
            // Let the targets know things may have changed due to the key press.
            stampingUpdate(e);
        }

        public void keyReleased(KeyEvent e)
        {
            if (pressConsumed)
            {
                // Only consume the event if it paired up. Needed since we stop and start this listener, chances of
                // the pair being split are good.
                e.consume();
                pressConsumed = false;
            }
            // Let the targets know things may have changed due to the key release.
            stampingUpdate(e);
        }
    };

    private static final Composite rubberStampComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5F);

    private void beginRubberStampMode(MouseEvent mouseEvent)
    {
        // Go translucent so can see the component below.
        getDragWindow().setWindowComposite(rubberStampComposite);
        // Reset the drag status and track the mouse a bit.
        updateDragStatus(makeSourceEvent(mouseEvent));
        // Detect if there was a schismatic drag and stamp activate from the button bar rather than the source object.
        DragAndDropAction prior = getDragWindow().getSaveInstance();
        if (prior != null && prior instanceof RubberStampAction)
        {
            getDragWindow().setSaveInstance(prior.getDragWindow().getSaveInstance());
            ((RubberStampAction)prior).stampingAbandoned();
            prior.setActive(true);
        }

        // Change the mouse for all targets.
        for (JComponent c : getDropTargets())
            installListeners(c);
        installListeners(getDragTarget());
        stamping = true;
    }

    private RubberStampTarget stampTarget = null;

    private void applyRubberStamp(MouseEvent e)
    {
        // Go opaque to apply over the top.
        getDragWindow().setWindowComposite(null);
        if (e.getSource() instanceof RubberStampTarget)
        {
            // Notify the target that the stamp is being applied.
            stampTarget = (RubberStampTarget)e.getSource();
            stampTarget.applyingRubberStamp(this);
        }
        // Go back on top again.
        updateDragStatus(makeSourceEvent(e));
    }

    protected final void endRubberStampMode()
    {
        stamping = false;
        // Shift back opaque and off screen.
        for (JComponent c : getDropTargets())
            removeListeners(c);
        removeListeners(getDragTarget());
        getDragWindow().setWindowComposite(null);
        getDragWindow().setVisible(false);
    }

    private void installListeners(JComponent c)
    {
        c.addMouseListener(getTargetMouseMultiAdapter());
        c.addMouseMotionListener(getTargetMouseMultiAdapter());
        c.addKeyListener(getTargetKeyListener());
    }

    private void removeListeners(JComponent c)
    {
        c.removeMouseListener(getTargetMouseMultiAdapter());
        c.removeMouseMotionListener(getTargetMouseMultiAdapter());
        c.removeKeyListener(getTargetKeyListener());
    }

    /**
     * Stamping must be active and the button pressed to be the correct button when coming into this method.
     * 
     * @param e
     */
    protected void stampingUpdate(InputEvent e)
    {
        // Intentionally left blank.
    }

    /**
     * Are we truly ending stamping mode?
     * 
     * @param e
     * @return
     */
    protected boolean stampingCompleted(MouseEvent e)
    {
        return true;
    }

    /**
     * Called when stamping is abandoned; ends the rubber stamp mode.
     */
    protected void stampingAbandoned()
    {
        endRubberStampMode();
    }

    /**
     * State or selection prevents entering stamping mode, therefore entering drag mode again. Return true to allow
     * stamping mode.
     * 
     * @return
     */
    protected boolean isStampingAllowed()
    {
        return true;
    }

    /**
     * In order for a post "parent" cancel, after stamping mode started but we now working in drag and drop, we need to
     * end stamping as well.
     */
    @Override
    public void cancel()
    {
        // Clean up if the mode ends abruptly while stamping.
        if (stamping)
            stampingAbandoned();
        super.cancel();
    }
}
