/*
 * Modal dialog that lets the user choose how the given RichTextList numbers its items: one radio
 * button per built-in format string, plus a "custom" button whose value the user types in through
 * a prompt. setCurrent keeps the radio selection, the custom label and the Edit button in step
 * with the chosen format string. OK copies the selected button's value into the list, "use simple
 * numbering" stores an empty format, and cancel or closing the window changes nothing. All three
 * exits dispose the dialog and turn off bulleting.
 */
package com.wellarel.commons.ui.editor;

import com.wellarel.commons.ui.ValueRadioButton;
import com.wellarel.commons.ui.layout.BorderPanel;
import com.wellarel.commons.ui.layout.BottomPanel;
import com.wellarel.commons.ui.layout.FlowPanel;
import com.wellarel.commons.ui.layout.JInsetPanel;
import com.wellarel.commons.ui.layout.LeftSidePanel;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * A list number format selection
 */
class ListNumberFormatSelection extends JDialog {
    private static ResourceBundle resourceBundle = ResourceBundle.getBundle("com.wellarel.commons.ui.Ui");
    /**
     * Each entry is used both as the radio button's label and as the value that OK writes back
     * with setNumberFormat.
     */
    private static String[] standardFormats = new String[] { "1,A,a,.", "A,1,a,.", "1.,A.,1),a)", "A.,1.,a.,.",
            "1),A),1.,a.", "A),1),a.,1." };
    private RichTextList theList;
    /**
     * Format string picked so far; it starts as the list's own format and is the initial text of
     * the custom-format prompt.
     */
    private String current;

    /**
     * Create the selection box. It will be displayed immediately
     * 
     * @param list the list to configure
     */
    public ListNumberFormatSelection(RichTextList list) {
        // The dialog is application-modal, so the setVisible(true) call at the end blocks until a
        // button disposes the dialog.
        super(SwingUtilities.getWindowAncestor(list), //
                resourceBundle.getString("advanced.list.numbering"), Dialog.ModalityType.APPLICATION_MODAL);
        theList = list;
        current = list.getNumberFormat();
        LeftSidePanel choicePanel = new LeftSidePanel(Integer.valueOf(0), Integer.valueOf(5),
                Boolean.valueOf(true));
        // Field initializers (ok, custom, choice, editCustom) run before this body, so the
        // listeners below can safely refer to them.
        for (final String fmt : standardFormats) {
            final ValueRadioButton button = new ValueRadioButton(fmt, fmt, false);
            choice.add(button);
            choicePanel.add(button);
            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Choosing any built-in format makes OK usable again after it was disabled for
                    // an empty or cancelled choice.
                    ok.setEnabled(true);
                    setCurrent((String) button.getValue());
                }
            });
        }
        choice.add(custom);
        choicePanel.add(new FlowPanel(custom, Integer.valueOf(10), editCustom));
        custom.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Choosing "custom" goes straight to the input prompt instead of only selecting
                // the button.
                editCustom.doClick();
            }
        });
        // Selects the button that matches the list's current format, or shows that format as the
        // custom value when no built-in one matches.
        setCurrent(current);
        choicePanel.setInsets(5, 20, 5, 20);
        // With no selection, OK would have nothing to apply, so it stays disabled until a choice
        // is made.
        if (choice.getSelection() == null) ok.setEnabled(false);
        JInsetPanel main = new BorderPanel(10, 10, //
                new Component[] { choicePanel,
                        new JLabel(resourceBundle.getString("select.list.numbering.style")), null,
                        new BottomPanel(Integer.valueOf(1), Integer.valueOf(20), ok, useSimple, cancel) });
        main.setInsets(10);
        add(main);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        // Routes the window close box through cancel, so closing never changes the list.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                cancel.doClick();
            }
        });
        pack();
        Rectangle screen = getGraphicsConfiguration().getBounds();
        // Centres the dialog on its screen. For example, a 1920-pixel-wide screen at x=0 and a
        // 400-pixel-wide dialog give x = (1920-400)/2 = 760.
        setLocation(screen.x + (screen.width - getWidth()) / 2, screen.y + (screen.height - getHeight()) / 2);
        setVisible(true);
    }

    private ValueRadioButton custom = new ValueRadioButton(resourceBundle.getString("custom"), null, false);
    private ButtonGroup choice = new ButtonGroup();

    /**
     * Searches the group in the order the buttons were added, built-in formats first and custom
     * last, and selects the first one whose value equals the format. A built-in match resets the
     * custom label and hides Edit. A null or empty format clears the choice and disables OK. Any
     * other unmatched text becomes the custom button's value and is shown in its label.
     */
    private void setCurrent(String current) {
        this.current = current;
        if (current != null) {
            Enumeration<AbstractButton> e = choice.getElements();
            while (e.hasMoreElements()) {
                AbstractButton b = e.nextElement();
                if (b instanceof ValueRadioButton) {
                    if (current.equals(((ValueRadioButton) b).getValue())) {
                        choice.setSelected(b.getModel(), true);
                        if (b != custom) {
                            custom.setText(resourceBundle.getString("custom"));
                            editCustom.setVisible(false);
                        }
                        return;
                    }
                }
            }
        }
        if (current == null || "".equals(current)) {
            if (choice.getSelection() != null) choice.setSelected(choice.getSelection(), false);
            ok.setEnabled(false);
        } else {
            choice.setSelected(custom.getModel(), true);
            custom.setText(MessageFormat.format(resourceBundle.getString("custom0"), current));
            custom.setValue(current);
            editCustom.setVisible(true);
        }
    }

    private JButton editCustom = new JButton(new AbstractAction(resourceBundle.getString("edit")) {
        public void actionPerformed(ActionEvent e) {
            Object newFormat = JOptionPane.showInputDialog(editCustom,
                    resourceBundle.getString("custom.format.specifier.prompt"),
                    resourceBundle.getString("custom.list.numbering"), JOptionPane.PLAIN_MESSAGE, null, null,
                    current);
            // The prompt returns null when the user cancels. That case and empty input both keep
            // the previous format, and setCurrent re-applies it.
            if (newFormat != null && newFormat instanceof String && !"".equals(newFormat)) {
                setCurrent((String) newFormat);
                ok.setEnabled(true);
            } else {
                setCurrent(current);
            }
        }
    });
    private JButton ok = new JButton(new AbstractAction(resourceBundle.getString("ok")) {
        public void actionPerformed(ActionEvent e) {
            if (choice.getSelection() != null) {
                // The selected model is cast to ValueRadioButton.Model, which relies on every
                // button in the group being a ValueRadioButton.
                theList.setNumberFormat((String) ((ValueRadioButton.Model) choice.getSelection()).getValue());
                theList.setBulleted(false);
            }
            dispose();
        }
    });
    private JButton useSimple = new JButton(new AbstractAction(resourceBundle.getString("use.simple.numbering")) {
        public void actionPerformed(ActionEvent e) {
            // An empty format string, rather than null, stands for simple numbering.
            theList.setNumberFormat("");
            theList.setBulleted(false);
            dispose();
        }
    });
    private JButton cancel = new JButton(new AbstractAction(resourceBundle.getString("cancel")) {
        public void actionPerformed(ActionEvent e) {
            dispose();
        }
    });
}
