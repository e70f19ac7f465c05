package com.wellarel.commons.ui.layout;

import java.awt.Dimension;

import javax.swing.JComponent;

/**
 * An empty, transparent component of a fixed size that keeps space between
 * other components.
 */
public class JSpacer extends JComponent {

    public JSpacer(int width, int height) {
        Dimension size = new Dimension(width, height);
        setPreferredSize(size);
        setMinimumSize(size);
        setMaximumSize(size);
    }

}
