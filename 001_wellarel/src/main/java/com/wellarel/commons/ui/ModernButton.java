/*
 * Builds a flat JButton whose constructors all call buildUI. buildUI hides the border, sets a dark
 * gray 11-point font and installs a ModernButtonUI delegate. The constructors that take a style
 * store it after buildUI, and the class only keeps that value for its getter and setter.
 */
package com.wellarel.commons.ui;

import java.awt.Color;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

/**
 * A JButton that installs a ModernButtonUI on itself.
 */
@SuppressWarnings("serial")
public class ModernButton extends JButton {
    /**
     * setButtonStyle accepts any int, so these four values are not checked.
     */
    public static final int BUTTONSTYLE_TOOLBAR_STANDALONE = 0;
    public static final int BUTTONSTYLE_TOOLBAR_RIGHT = 1;
    public static final int BUTTONSTYLE_TOOLBAR_CENTER = 2;
    public static final int BUTTONSTYLE_TOOLBAR_LEFT = 3;
    
    private static final Color fgColor = new Color(0x454545);
    
    private int buttonStyle = BUTTONSTYLE_TOOLBAR_STANDALONE;
    

    public ModernButton() {
        super();
        buildUI();
    }

    public ModernButton(String text) {
        super(text);
        buildUI();
    }
    
    public ModernButton(String text, int style) {
        super(text);
        buildUI();
        setButtonStyle(style);
    }
    
    public ModernButton(Icon icon, int style) {
        super(icon);
        buildUI();
        setButtonStyle(style);        
    }
    
    public ModernButton(String text, Icon icon, int style) {
        super(text, icon);
        buildUI();
        setButtonStyle(style);
    }
    
    public ModernButton(Action action, int style) {
        super(action);
        buildUI();
        setButtonStyle(style);
    }

    protected void buildUI() {
        setBorderPainted(false);
        setForeground(fgColor);
        // If the look and feel has no Button.font entry, getFont returns null and deriveFont
        // throws NullPointerException.
        setFont(UIManager.getFont("Button.font").deriveFont(11f));
        setOpaque(false);
        // The current delegate is uninstalled before the delegate from createUI is set.
        getUI().uninstallUI(this);  // start with a new UI if it has one
        ComponentUI ui = ModernButtonUI.createUI(this);
        setUI(ui);
        
        // icon buttons show their text as a tooltip instead
        if (getIcon() != null) {
            // buildUI runs after super has set both the text and the icon, so a button built with
            // both shows an empty label and the text as its tooltip.
            setToolTipText(getText());
            setText("");
        }
    }

    /**
     * @return Returns the buttonStyle.
     */
    public int getButtonStyle() {
        return buttonStyle;
    }

    /**
     * @param buttonStyle The buttonStyle to set.
     */
    public void setButtonStyle(int buttonStyle) {
        // Only stores the value; no repaint is requested here.
        this.buttonStyle = buttonStyle;
    }
    
}
