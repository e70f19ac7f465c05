/*
 * A Swing container that shows one view through a JViewport and scrolls it along a single axis
 * with two arrow buttons and the mouse wheel instead of scroll bars. The buttons sit north and
 * south, or west and east when horizontal. A viewport change listener keeps viewMax, the farthest
 * scroll offset, which button slides and wheel steps are clamped to. That listener and the resize
 * listener both hide the buttons when the view fits. Holding a button starts a background thread
 * that pushes steps onto the event thread until the mouse is released.
 */
package com.wellarel.commons.ui;

import com.wellarel.commons.icons.Icons;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class JSlidePane extends JComponent {
    /**
     * These arrow icons suit the vertical layout; the horizontal constructor replaces them with
     * left and right arrows.
     */
    private JButton up = new JButton(Icons.getImageIcon("arrow_up_11.png"));
    private JButton down = new JButton(Icons.getImageIcon("arrow_down_11.png"));

    protected JViewport viewport;

    private boolean wheelScrollState = true;
    /**
     * View extent minus viewport extent along the scroll axis. For example, a 600-pixel-tall view
     * in a 400-pixel viewport gives 200. Zero or less means nothing to scroll.
     */
    private int viewMax = 0;
    private boolean horizontal = false;

    public JSlidePane() {
        this(null);
    }

    public JSlidePane(Component view) {
        this(view, false);
    }

    public JSlidePane(Component view, boolean horizontal) {
        this.horizontal = horizontal;

        setLayout(new BorderLayout(8, 8));

        setViewport(createViewport());
        if (view != null) {
            setViewportView(view);
        }

        // Each press moves 100 pixels per step, and repeats every 50 ms once the initial hold
        // delay has passed.
        up.addMouseListener(new SlideListener(50, -100));
        down.addMouseListener(new SlideListener(50, 100));

        if (horizontal) {
            up.setIcon(Icons.getImageIcon("left_arrow.png"));
            down.setIcon(Icons.getImageIcon("right_arrow.png"));
            up.setMargin(new Insets(5, 0, 5, 0));
            down.setMargin(new Insets(5, 0, 5, 0));
            add(up, BorderLayout.WEST);
            add(down, BorderLayout.EAST);
        } else {
            add(up, BorderLayout.NORTH);
            add(down, BorderLayout.SOUTH);
        }

        addMouseWheelListener(wheelListener);
        addComponentListener(resizeListener);
        setOpaque(true);
    }

    /**
     * Returning true makes revalidate calls from inside this pane stop here instead of climbing to
     * its ancestors.
     */
    public boolean isValidateRoot() {
        return true;
    }

    protected JViewport createViewport() {
        return new JViewport();
    }

    public JViewport getViewport() {
        return viewport;
    }

    public boolean isHorizontal() {
        return horizontal;
    }

    protected void paintComponent(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
    }

    public void setViewport(JViewport viewport) {
        JViewport old = getViewport();
        this.viewport = viewport;
        if (viewport != null) {
            add(viewport, BorderLayout.CENTER);
            // Recomputed on every viewport change, so the clamp limit follows view resizes and
            // scrolling.
            viewport.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    try {
                        if (horizontal) {
                            viewMax = getViewport().getView().getSize().width - getViewport().getWidth();
                        } else {
                            viewMax = getViewport().getView().getSize().height - getViewport().getHeight();
                        }
                    } catch (Exception e1) {
                        // With no view set, getView returns null and the resulting exception lands
                        // here, so viewMax becomes 0 and the buttons are hidden.
                        viewMax = 0;
                    }
                    showButtons(viewMax > 0);
                }
            });
        } else if (old != null) {
            remove(old);
        }
        revalidate();
        repaint();
    }

    public void setViewportView(Component view) {
        if (getViewport() == null) {
            // Recreates a viewport if an earlier setViewport(null) removed it.
            setViewport(createViewport());
        }
        getViewport().setView(view);
    }

    /**
     * While the mouse is pressed on up or down, a thread repeatedly adjusts the display position.
     */
    class SlideListener extends MouseAdapter {
        long delay;
        int dy;
        /**
         * Volatile because the event thread writes it on release, while the slide thread reads it
         * in its loop.
         */
        volatile boolean running;

        SlideListener(long delay, int dy) {
            this.delay = delay;
            this.dy = dy;
        }

        public void mousePressed(MouseEvent e) {
            running = true;
            new Thread() {
                public void run() {
                    try {
                        // invokeAndWait runs the step on the event thread and blocks until it
                        // finishes, so steps never pile up in the event queue.
                        SwingUtilities.invokeAndWait(doSlideStep);
                        // The half-second pause lets a quick click move one step only, while a
                        // longer hold starts repeating.
                        Thread.sleep(500, 0);
                    } catch (InterruptedException e) {
                    } catch (InvocationTargetException e) {
                    }
                    while (running) {
                        try {
                            SwingUtilities.invokeAndWait(doSlideStep);
                            Thread.sleep(delay, 0);
                        } catch (InterruptedException e) {
                        } catch (InvocationTargetException e) {
                        }
                    }
                }
            }.start();
        }

        public void mouseReleased(MouseEvent e) {
            running = false;
        }

        private Runnable doSlideStep = new Runnable() {
            public void run() {
                Point p = getViewport().getViewPosition();
                if (horizontal) {
                    // Clamps to the range 0 to viewMax. With p.y 150, dy 100 and viewMax 200, the
                    // result is min(250, 200) = 200. With p.y 50 and dy -100, the result is max(0,
                    // -50) = 0.
                    p.x = Math.min(Math.max(0, p.x + dy), viewMax);
                } else {
                    p.y = Math.min(Math.max(0, p.y + dy), viewMax);
                }
                getViewport().setViewPosition(p);
            }
        };
    }

    MouseWheelListener wheelListener = new MouseWheelListener() {
        public void mouseWheelMoved(MouseWheelEvent e) {
            Point p = getViewport().getViewPosition();
            // Each wheel notch moves 25 pixels, so two notches toward the user scroll 50 pixels
            // forward.
            int step = e.getWheelRotation() * 25;
            if (horizontal) {
                p.x = Math.min(Math.max(0, p.x + step), viewMax);
            } else {
                p.y = Math.min(Math.max(0, p.y + step), viewMax);
            }
            getViewport().setViewPosition(p);
        }
    };

    private ComponentListener resizeListener = new ComponentAdapter() {
        public void componentResized(ComponentEvent e) {
            Dimension size = getSize();
            // When the pane is not showing or has no view, the view size is taken as the pane's
            // own size, so the buttons are hidden.
            Dimension viewSize = isShowing() && getViewport().getView() != null
                    ? getViewport().getView().getSize() : size;
            boolean buttonsNeeded;
            if (isHorizontal()) {
                buttonsNeeded = viewSize.width > size.width;
            } else {
                buttonsNeeded = viewSize.height > size.height;
            }
            showButtons(buttonsNeeded);
        }
    };

    private void showButtons(boolean buttonsNeeded) {
        // Acts only when visibility actually changes. Hiding also resets the view to the origin,
        // so the content is not left scrolled with no button to bring it back.
        if (buttonsNeeded != up.isVisible()) {
            up.setVisible(buttonsNeeded);
            down.setVisible(buttonsNeeded);
            if (!buttonsNeeded) {
                getViewport().setViewPosition(new Point(0, 0));
            }
        }
    }
}
