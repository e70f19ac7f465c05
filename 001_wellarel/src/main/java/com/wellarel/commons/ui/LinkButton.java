/*
 * Draws a label as a hyperlink and tracks mouse hover and press in two flags. While hovered it is
 * underlined, and while also pressed its contents shift 2 pixels. A release fires action events
 * only if both flags are still set. Listeners live in the class's own EventListenerList, and
 * fireActionPerformed queues each listener call on the event dispatch thread, with the label text
 * as the action command.
 */
package com.wellarel.commons.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

/**
 * A label that looks and acts like a hyperlink button.
 */
@SuppressWarnings("serial")
public class LinkButton extends JLabel {
    /**
     * Set by a press and cleared by every enabled release; together with over it decides both the
     * pressed drawing and whether a release fires.
     */
    boolean down = false;
    boolean over = false;
    
    public LinkButton(String text) {
        this(text, null);
    }
    
    public LinkButton(Action action) {
        // A null action throws NullPointerException here, before the two-argument constructor
        // runs.
        this((String)action.getValue("Name"), action);
    }
    
    
    public LinkButton(String text, Action action) {
        super(text, SwingConstants.CENTER);
        if (action != null) {
            // Action extends ActionListener, so the action is registered and fired like any other
            // listener.
            addActionListener(action);
        }
        
        setOpaque(false);
        setHorizontalTextPosition(CENTER);
        setVerticalTextPosition(BOTTOM);
        setBorder(null);
        setForeground(Color.blue);
        
        addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent e) {
            }

            public void mouseEntered(MouseEvent e) {
                if (isEnabled()) {
                    over = true;
                    repaint();
                }
            }

            public void mouseExited(MouseEvent e) {
                if (isEnabled()) {
                    over = false;
                    repaint();
                }
            }

            public void mousePressed(MouseEvent e) {
                if (isEnabled()) {
                    down = true;
                    repaint();
                }
            }

            public void mouseReleased(MouseEvent e) {
                if (isEnabled()) {
                    // Dragging off the label clears over through mouseExited, so releasing outside
                    // fires nothing and only resets down.
                    if (over && down) {
                        fireActionPerformed();
                    }
                    down = false;
                    repaint();
                }
            }
        });
    }
    
    protected void paintComponent(Graphics g) {
        // Shifting the origin 2 pixels right and down makes the contents look pushed in; the
        // matching translate after painting restores the graphics.
        if (over && down)
            g.translate(2,2);
        if (over) {
            g.setColor(getForeground());
            // The underline runs along the bottom pixel row; for a height of 20 it is drawn at y
            // 19 across the full width.
            g.drawLine(0, getHeight()-1, getWidth()-1, getHeight()-1);
        }
        super.paintComponent(g);
        if (over && down)
            g.translate(-2,-2);
    }

    
    //
    // The action listener code
    private EventListenerList listenerList = new EventListenerList();
    
    public void addActionListener(ActionListener l) {
        listenerList.add(ActionListener.class, l);
    }
    
    public void removeActionListener(ActionListener l) {
        listenerList.remove(ActionListener.class, l);
    }
    
    public void fireActionPerformed() {
        final Object[] listeners = listenerList.getListenerList();
        // getListenerList holds class and listener pairs, so stepping by 2 from the end visits
        // listeners in reverse order of registration.
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==ActionListener.class) {
                final ActionListener listener = (ActionListener)listeners[i+1];
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // The text is read when the queued task runs, after fireActionPerformed
                        // has returned.
                        listener.actionPerformed(new ActionEvent(LinkButton.this, 0, LinkButton.this.getText()));
                    }
                });
            }
        }
    }

    public void doClick() {
        // Fires without touching over or down, so no pressed drawing appears.
        fireActionPerformed();
    }
}
