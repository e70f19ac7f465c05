/*
 * Shows one shared modal color-picking dialog, built lazily on first use, with a preview whose
 * text or background follows the chooser's current color. Each showDialog call prepares the
 * preview, clears the last result and then blocks while the modal dialog is visible. The OK and
 * Cancel buttons both go to one ColorTracker, which records the chooser's color only for OK and
 * hides the dialog, so showDialog then returns that color or null. All state is static and is
 * reused across calls.
 */
package com.wellarel.commons.ui;

import com.wellarel.commons.Commons;
import com.wellarel.commons.ui.layout.BorderPanel;
import com.wellarel.commons.ui.layout.BottomPanel;
import com.wellarel.commons.ui.layout.JInsetPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class RecentColorChooser {
    private static ResourceBundle  resourceBundle = 
                 ResourceBundle.getBundle("com.wellarel.commons.ui.Ui");
    private static final String OK_LABEL = 
                       resourceBundle.getString("ok");

    private static JColorChooser pane = new JColorChooser(Color.white); 
    private static ColorTracker result = new ColorTracker(pane);
    private static JDialog dialog;
    private static JLabel preview = new JLabel(resourceBundle.getString("sample"));
    private static boolean isBackground = false;
    private static JInsetPanel previewPanel;
   
    
    private static void initDialog()
    {
        // Components are built only on the first call; later calls reuse the same dialog, chooser,
        // preview and listeners.
        if ( dialog == null ) {
            previewPanel = new BorderPanel(new Component[]{new BorderPanel(new Component[]{preview}).setInsets(20)});
            previewPanel.setBorder(BorderFactory.createEmptyBorder(10, 30, 10, 30));
            pane.setPreviewPanel(previewPanel);

            // Keeps the preview in step while the user picks. It reads isBackground at each
            // change, so this one listener serves both showDialog forms.
            pane.getSelectionModel().addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e)
                {
                    if ( isBackground ) {
                        previewPanel.setBackground(pane.getColor());
                    } else {
                        preview.setForeground(pane.getColor());
                    }
                }
            });

            // The dialog is modal, so dialog.setVisible(true) in showDialog blocks until
            // ColorTracker hides it.
            dialog = new JDialog(Commons.getAppFrame(), 
                          resourceBundle.getString("choose.a.color"), true);

            JButton ok = new JButton(OK_LABEL);
            ok.addActionListener(result);
            JButton cancel = new JButton(resourceBundle.getString("cancel"));
            cancel.addActionListener(result);
            JInsetPanel body = new BorderPanel(10, new Component[]{pane, null, null, 
                        new BottomPanel(Integer.valueOf(1), Integer.valueOf(20), ok, cancel)});
            body.setInsets(10);
            dialog.add(body);
            dialog.pack();
        }
    }
    
    public static Color showDialog(String title, Color initialColor) 
                        throws HeadlessException 
    {
        initDialog();
        dialog.setTitle(title);
        preview.setForeground(initialColor);
        previewPanel.setBackground(dialog.getBackground());
        pane.setColor(initialColor);
        // Clearing the previous result means closing the window without pressing a button returns
        // null rather than an earlier choice.
        result.color = null;
        
        dialog.setVisible(true);
        
        return result.getColor();
    }
    
    public static Color showDialog(String title, Color initialColor, 
                            Color altColor, boolean isBackground) 
                       throws HeadlessException 
    {
        initDialog();
        dialog.setTitle(title);
        pane.setColor(initialColor);
        
        // Stored statically because the change listener, created only once, must send later color
        // changes to the right target.
        RecentColorChooser.isBackground = isBackground;
        // When true, initialColor is the background being chosen and altColor is the text drawn on
        // it; when false, the two roles swap.
        if ( isBackground ) {
            preview.setForeground(altColor);
            previewPanel.setBackground(initialColor);
        }
        else {
            preview.setForeground(initialColor);
            previewPanel.setBackground(altColor);
        }
        result.color = null;

        dialog.setVisible(true);
        
        return result.getColor();
    }
    
    private static class ColorTracker implements ActionListener, Serializable 
    {
        JColorChooser chooser;
        Color color;

        public ColorTracker(JColorChooser colorChooser)
        {
            chooser = colorChooser;
        }

        public void actionPerformed(ActionEvent e)
        {
            // OK is recognized by comparing the action command, which defaults to the button's
            // text, with OK_LABEL ignoring case. Any other button, here Cancel, yields null.
            if ( OK_LABEL.equalsIgnoreCase(e.getActionCommand()) ) {
                color = chooser.getColor();
            }
            else {
                color = null;
            }
            dialog.setVisible(false);
        }

        public Color getColor()
        {
            return color;
        }
    }
}
