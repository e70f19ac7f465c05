/*
 * Paints buttons flat: an antialiased rounded rectangle with a vertical light gradient, lighter at
 * the top under the mouse and flat grey while pressed, in a grey outline, with text and icon drawn
 * over it by the basic UI. A ModernButton's toolbar style squares ends by stretching the shape
 * past them.
 */
package com.wellarel.commons.ui;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * A flat button look: a light gradient in a rounded outline. A ModernButton's
 * style squares off the ends where it joins its neighbours in a toolbar group.
 */
public class ModernButtonUI extends BasicButtonUI {
    private static final int ARC = 8;
    private static final Color border = new Color(0xA0A0A0);
    private static final Color top = new Color(0xFDFDFD);
    private static final Color bottom = new Color(0xE0E0E0);
    private static final Color over = new Color(0xF0F4FA);
    private static final Color pressed = new Color(0xC8C8C8);

    public static ComponentUI createUI(JComponent c) {
        return new ModernButtonUI();
    }

    /**
     * Rollover must be on, or model.isRollover() stays false and the hover colour is never used.
     */
    public void installUI(JComponent c) {
        super.installUI(c);
        ((AbstractButton) c).setRolloverEnabled(true);
    }

    public void paint(Graphics g, JComponent c) {
        ButtonModel model = ((AbstractButton) c).getModel();
        // Any other button is drawn as a standalone one, rounded at both ends.
        int style = c instanceof ModernButton ? ((ModernButton) c).getButtonStyle() : ModernButton.BUTTONSTYLE_TOOLBAR_STANDALONE;
        boolean squareLeft = style == ModernButton.BUTTONSTYLE_TOOLBAR_RIGHT || style == ModernButton.BUTTONSTYLE_TOOLBAR_CENTER;
        boolean squareRight = style == ModernButton.BUTTONSTYLE_TOOLBAR_LEFT || style == ModernButton.BUTTONSTYLE_TOOLBAR_CENTER;
        // One pixel less than the size keeps the outline stroke inside the component. For a centre
        // button 100 wide, w = 99 and the shape runs from -8 to 107, so both rounded ends fall
        // outside.
        int w = c.getWidth() - 1, h = c.getHeight() - 1;

        // square ends are drawn past the edge, so only the rounded ends show
        RoundRectangle2D shape = new RoundRectangle2D.Float(squareLeft ? -ARC : 0, 0,
                w + (squareLeft ? ARC : 0) + (squareRight ? ARC : 0), h, ARC, ARC);
        // The antialiasing hint and paint are set on a copy, which is disposed before super.paint,
        // so they do not leak into the text painting.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if (model.isArmed() && model.isPressed()) {
            g2.setColor(pressed);
        } else {
            g2.setPaint(new GradientPaint(0, 0, model.isRollover() ? over : top, 0, h, bottom));
        }
        g2.fill(shape);
        g2.setColor(border);
        g2.draw(shape);
        // With the left end pushed out of view the outline has no left side, so a line at x = 0
        // draws one; the right end gets none.
        if (squareLeft) {
            g2.drawLine(0, 0, 0, h);
        }
        g2.dispose();
        super.paint(g, c);
    }
}
