/*
 * A JPanel that can override its insets, take a global setting for transparency, and turn plain
 * objects into components as they are added.
 */
package com.wellarel.commons.ui.layout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;

public class JInsetPanel extends JPanel {

    /**
     * This is static, so a change affects every JInsetPanel built afterwards, and panels already
     * built keep their opacity.
     */
    private static boolean backgroundOpaque = true;

    public static boolean isBackgroundOpaque() {
        return backgroundOpaque;
    }
    public static void setBackgroundOpaque(boolean backgroundOpaque) {
        JInsetPanel.backgroundOpaque = backgroundOpaque;
    }

    private Insets insets = null;

    public JInsetPanel(LayoutManager layout) {
        super(layout);
        if (!backgroundOpaque) {
            setOpaque(false);
        }
    }

    public JInsetPanel(LayoutManager layout, Object... components) {
        super(layout);
        // The components are added before opacity is set, so the panel's own transparency has no
        // effect on what they are turned into.
        add(components);
        if (!backgroundOpaque) {
            setOpaque(false);
        }
    }

    @Override
    public void setBackground(Color bg) {
        // Passing a null background also makes the panel transparent, and any colour makes it
        // opaque.
        setOpaque(bg != null);
        super.setBackground(bg);
    }

    @Override
    public Insets getInsets() {
        // An explicit inset overrides the border's insets entirely instead of adding to them.
        if (insets != null) {
            return insets;
        }
        return super.getInsets();
    }

    public JInsetPanel setInsets(Insets insets) {
        this.insets = insets;
        return this;
    }
    public JInsetPanel setInsets(int top, int left, int bottom, int right) {
        this.insets = new Insets(top,left,bottom,right);
        return this;
    }
    public JInsetPanel setInsets(int all) {
        this.insets = new Insets(all,all,all,all);
        return this;
    }

    /**
     * A null argument adds nothing and returns null. An Integer n adds a JSpacer(n, n), a String
     * or an Icon adds a transparent JLabel, and any other type throws IllegalArgumentException.
     */
    public Component add(Object c) {

        Component comp = null;

        if (c == null) {
            return null;
        }

        else if (c instanceof Component) {
            add(comp = (Component)c);
        }

        else if (c instanceof Integer) {
            add(comp = new JSpacer((Integer)c, (Integer)c));
        }

        else if (c instanceof String) {
            add(comp = new JLabel((String)c));
            ((JLabel)comp).setOpaque(false);
        }

        else if (c instanceof Icon) {
            add(comp = new JLabel((Icon)c));
            ((JLabel)comp).setOpaque(false);
        }

        else {
            throw new IllegalArgumentException();
        }

        // Radio buttons and check boxes added as Components are made transparent, so they show the
        // panel's background.
        if (comp instanceof JRadioButton || comp instanceof JCheckBox) {
            ((JComponent)comp).setOpaque(false);
        }

        return comp;
    }

    public void add(Object... components) {
        // Each element goes through add(Object), so a mixed list such as ("Name", 5, field)
        // becomes a label, a spacer and the field, in that order.
        for (Object c : components) {
            add(c);
        }
    }

    public JInsetPanel addBorder(Border border) {
        this.setBorder(border);
        return this;
    }

}
