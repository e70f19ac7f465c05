/*
 * Draws a label followed by a row of clickable link strings, shows the selected one in bold and
 * reports selection changes as ItemEvents. getPreferredSize derives the plain and bold fonts, the
 * height and the x offset of each link. paintComponent and the mouse handler both read those
 * fields, so getPreferredSize must run before the first paint or click, and setLinks calls it
 * again to recompute them. A mouse press selects the rightmost link whose start lies left of the
 * pointer. Each selection change queues one ItemEvent per registered listener on the event
 * dispatch thread.
 */
package com.wellarel.commons.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

@SuppressWarnings("serial")
public class LinkChoice extends JComponent implements ItemSelectable  {

    String label;
    String[] links;
    /**
     * Left x of each link, filled by getPreferredSize; the index matches links.
     */
    int[] xs;
    /**
     * Index into links; setSelectedIndex and getSelectedItem fall back to 0 when it is out of
     * range.
     */
    int selection;
    
    Font plainFont;
    Font boldFont;
    
    int height;
    int width;
    
    public LinkChoice(String label, String[] links) {
        this(label, links, 0);
    }
    
    public LinkChoice(String label, String[] links, int selection) {
        this.label = label;
        this.links = links;
        this.selection = selection;
        
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                if (!isEnabled()) return;
                
                // Scans from the right so the nearest start to the left of the click wins; with xs
                // {48, 90}, x=95 selects 1, x=60 selects 0 and x=30 selects nothing.
                for (int i=xs.length-1; i >= 0; i--) {
                    if (e.getX() > xs[i]) {
                        setSelectedIndex(i);
                        break;
                    }
                }
            }
        });
    }

    public String[] getLinks() {
        return links;
    }

    public void setLinks(String[] links) {
        // Keeps the selected text across the change; if the new array lacks it, the old index is
        // kept.
        String current = getSelectedItem();
        this.links = links;
        setSelectedItemInternal(current);
        invalidate();
        // Called for its side effect of recomputing fonts, offsets and size for the new links.
        getPreferredSize();
        validate();
        repaint();
    }

    public int getSelectedIndex() {
        return selection;
    }

    public String getSelectedItem() {
        // Returns null for an empty array; an index past the end is reset to 0 and the first link
        // returned.
        if (links.length == 0) return null;
        
        try {
            return links[selection];
        } catch (Exception e) {
            selection = 0;
            return links[0];
        }
    }

    public void setSelectedIndex(int selection) {
        // Out-of-range indexes fall back to 0 instead of throwing; listeners are notified even
        // when the index did not change.
        if (selection < 0 || selection >= links.length) {
            selection = 0;
        }
        this.selection = selection;
        
        repaint();
        fireActionPerformed();
    }

    public void setSelectedItem(String value) {
        setSelectedItemInternal(value);
        
        repaint();
        fireActionPerformed();
    }

    private void setSelectedItemInternal(String value) {
        for (int i=0; i<links.length; i++) {
            // The first match wins; a value not in links leaves selection unchanged.
            if (links[i].equals(value)) {
                selection = i;
                return;
            }
        }
    }    
    
    /**
     * Shared render context with anti-aliasing and fractional metrics, used only to measure text
     * apart from any Graphics.
     */
    private static FontRenderContext frc = new FontRenderContext(null, true, true);
    
    @Override
    public Dimension getPreferredSize() {
        plainFont = getFont().deriveFont(Font.PLAIN);
        boldFont = plainFont.deriveFont(Font.BOLD);
        
        LineMetrics metrics = boldFont.getLineMetrics(label, frc);
        // The height comes from the bold font's line metrics for the label, plus 4 pixels of
        // padding.
        height = (int)metrics.getHeight()+4;
        
        // The first link starts after the bold label width plus 8 pixels, and each later one
        // starts 12 pixels past the previous link's bold width; a 40-pixel label with links 30 and
        // 20 wide gives xs {48, 90} and width 126.
        int x = (int)boldFont.getStringBounds(label, frc).getWidth()+4+4;
        xs = new int[links.length];
        for (int i=0; i<xs.length; i++) {
            xs[i] = x;
            x += (int)boldFont.getStringBounds(links[i], frc).getWidth()+12;
        }
        width = x+4;
        return new Dimension(width, height);
    }
    
    @Override
    protected void paintComponent(Graphics g) {
        boolean enabled = isEnabled();
        
        // The text baseline sits 2 pixels above the bottom edge.
        int y = getHeight()-2;
        g.setColor(enabled ? Color.black : Color.lightGray);
        g.setFont(plainFont);
        g.drawString(label, 4, y);
        
        for (int i=0; i<xs.length; i++) {
            g.setColor(enabled ? Color.blue : Color.lightGray);
            g.setFont(selection == i ? boldFont : plainFont);
            try {
                g.drawString(links[i], xs[i], y);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (i > 0) {
                g.setColor(Color.black);
                // The separator is drawn 6 pixels left of each link after the first, in the middle
                // of the 12-pixel gap.
                g.drawLine(xs[i]-6, 6, xs[i]-6, y);
            }
        }
    }

    private EventListenerList listenerList = new EventListenerList();
    
    public void addItemListener(ItemListener l) {
        listenerList.add(ItemListener.class, l);
    }

    public Object[] getSelectedObjects() {
        return new Object[] { links[selection] };
    }

    public void removeItemListener(ItemListener l) {
        listenerList.remove(ItemListener.class, l);
    }

    public void fireActionPerformed() {
        final Object[] listeners = listenerList.getListenerList();
        // EventListenerList stores class/listener pairs in one array, so the scan steps by two
        // from the end.
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==ItemListener.class) {
                final ItemListener listener = (ItemListener)listeners[i+1];
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // links[selection] is read when the queued task runs, not when it was
                        // queued.
                        listener.itemStateChanged(new ItemEvent(LinkChoice.this, ItemEvent.ITEM_STATE_CHANGED, links[selection], ItemEvent.SELECTED));
                    }
                });
            }
        }
    }
}
