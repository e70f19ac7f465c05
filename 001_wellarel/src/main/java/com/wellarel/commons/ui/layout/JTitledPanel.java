package com.wellarel.commons.ui.layout;

import com.wellarel.commons.ui.MouseMultiAdapter;
import com.wellarel.commons.ui.Rendering;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/**
 * A panel with a (possible collapsible) title bar.
 */
public class JTitledPanel extends JPanel {

    public static Color lighterBlue = new Color(0xee, 0xf3, 0xfa);
    public static Color lightBlue = new Color(0xc6, 0xd8, 0xf0);
    public static Color darkBlue = new Color(0x80, 0x99, 0xba);

    protected String name;
    protected int nameAreaHeight;

    protected boolean collapsible = false;
    protected boolean collapsed = false;

    protected final static int DEFAULT_INSET = 4;
    protected int inset = DEFAULT_INSET;

    public JTitledPanel(String name, JPanel panel) {
        this(name, new BorderLayout(), false);
        add(panel, BorderLayout.CENTER);
    }

    public JTitledPanel(String name, LayoutManager layout) {
        this(name, layout, false);
    }

    public JTitledPanel(String name, LayoutManager layout, boolean collapsible) {
        super(layout);
        this.name = name;
        this.collapsible = collapsible;

        setBackground(null);
        setFont(getFont().deriveFont(Font.BOLD));

        nameAreaHeight = getFontMetrics(getFont()).getAscent() + DEFAULT_INSET;

        // double click on the title bar or click on the toggle box collapses or expands
        addMouseListener(
                new MouseMultiAdapter() {
                    public void mouseClicked(MouseEvent e) {
                        if (!JTitledPanel.this.collapsible)
                            return;
                        if (e.getY() < nameAreaHeight && e.getClickCount() == 2
                                || e.getX() >= 5 && e.getX() <= 16 && e.getY() >= 5 && e.getY() <= 16)
                            setCollapsed(!collapsed);
                    }
                });
    }

    /**
     * Returns true if the point is within the title bar, excluding the toggle box of a
     * collapsible panel. Parameters are relative to component.
     * 
     * @param x
     * @param y
     * @return true if point is in the title bar and not on the toggle box.
     */
    public boolean isInsideTitleBar(int x, int y) {
        if (y >= nameAreaHeight)
            return false;
        if (collapsible && x >= 5 && x <= 16 && y >= 5 && y <= 16)
            return false;
        return true;
    }

    public int getInset() {
        return inset;
    }

    public void setInset(int inset) {
        this.inset = inset;
    }

    /**
     * Insets depend on the title row size and insets.
     */
    @Override
    public Insets getInsets() {
        return new Insets(nameAreaHeight + inset + 1, inset, inset, inset);
    }

    @Override
    public void paintBorder(Graphics g) {
        Color textColor = g.getColor();

        Rendering.push(g, Rendering.normalRenderingHints);

        super.paintBorder(g);

        g.setColor(lightBlue);
        g.fillRoundRect(0, 0, getWidth() - 1, nameAreaHeight + 10, 8, 8);
        g.setColor(darkBlue);
        g.drawRoundRect(0, 0, getWidth() - 1, nameAreaHeight + 10, 8, 8);
        g.setColor(lighterBlue);
        g.fillRect(0, nameAreaHeight + 2, getWidth() - 1, getHeight() - nameAreaHeight - 3);
        g.setColor(darkBlue);
        g.drawRect(0, nameAreaHeight + 2, getWidth() - 1, getHeight() - nameAreaHeight - 3);
        g.setColor(textColor);
        g.drawString(name, collapsible ? 21 : 7, nameAreaHeight - 2);

        if (collapsible) {
            g.setColor(lighterBlue);
            g.fillRect(5, 5, 11, 11);
            g.setColor(textColor);
            g.drawLine(7, 10, 13, 10);
            if (isCollapsed())
                g.drawLine(10, 7, 10, 13);
        }

        Rendering.pop(g);
    }

    @Override
    /**
     * Add width for title name.
     */
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        int minWidth = 0 + getFontMetrics(getFont()).stringWidth(name) + 8 + (collapsible ? 20 : 0);
        if (d.width < minWidth)
            d.width = minWidth;
        if (isCollapsed())
            d.height = nameAreaHeight + 3;
        return d;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
        revalidate();
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    /**
     * Returns the name (title) String for this TitledPanel object.
     * 
     * @return    the String name for this object
     * @see       #setName
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * Sets the name (title) of this TitledPanel object and repaints it.
     *  
     * @param name
     * @see			#getName
     */
    @Override
    public void setName(String name) {
        this.name = name;
        repaint();
    }
}
