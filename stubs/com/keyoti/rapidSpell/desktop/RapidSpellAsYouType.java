package com.keyoti.rapidSpell.desktop;

import com.keyoti.rapidSpell.RapidSpellChecker;
import com.keyoti.rapidSpell.UserDictionary;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Document;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;
import javax.swing.text.Position;
import javax.swing.text.View;

/**
 * STAND-IN for Keyoti RapidSpell's RapidSpellAsYouType (a commercial library no registry serves):
 * checks the words of a text component whenever its text changes, underlines the unknown ones
 * with a red squiggle, and offers suggestions and "Add to Dictionary" on a right click on one.
 */
public class RapidSpellAsYouType {
    private static final Pattern WORD = Pattern.compile("[\\p{L}\\d]+(?:['\u2019][\\p{L}]+)*");

    private RapidSpellChecker checker;
    private JTextComponent textComponent;
    private boolean includeUserDictionaryInSuggestions;
    private boolean checkPending;
    private final List<Highlighter.Highlight> marks = new ArrayList<Highlighter.Highlight>();

    private final DocumentListener changes = new DocumentListener() {
        public void insertUpdate(DocumentEvent e) {
            scheduleCheck();
        }

        public void removeUpdate(DocumentEvent e) {
            scheduleCheck();
        }

        public void changedUpdate(DocumentEvent e) {
        }
    };

    public RapidSpellAsYouType() {
    }

    public void setRapidSpellChecker(RapidSpellChecker checker) {
        this.checker = checker;
    }

    /**
     * @param file the file of the user's own words: they are accepted, and words added go there
     */
    public void setUserDictionaryFile(File file) {
        getChecker().setUserDictionary(file != null ? new UserDictionary(file) : null);
    }

    public void setIncludeUserDictionaryInSuggestions(boolean include) {
        includeUserDictionaryInSuggestions = include;
    }

    /**
     * @param component the component to check as the user types
     */
    public void setTextComponent(JTextComponent component) {
        textComponent = component;
        component.getDocument().addDocumentListener(changes);
        component.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                showSuggestions(e);
            }

            public void mouseReleased(MouseEvent e) {
                showSuggestions(e);
            }
        });
        scheduleCheck();
    }

    /**
     * Check the whole text now and mark every unknown word.
     */
    public void forceCheckAll() {
        Highlighter highlighter = textComponent.getHighlighter();
        for (Highlighter.Highlight mark : marks)
            highlighter.removeHighlight(mark);
        marks.clear();
        try {
            Document doc = textComponent.getDocument();
            Matcher m = WORD.matcher(doc.getText(0, doc.getLength()));
            while (m.find())
                if (!m.group().matches(".*\\d.*") && !getChecker().isKnown(m.group().replace('\u2019', '\'')))
                    marks.add((Highlighter.Highlight) highlighter.addHighlight(m.start(), m.end(), SQUIGGLE));
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void scheduleCheck() {
        if (checkPending) return;
        checkPending = true;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                checkPending = false;
                forceCheckAll();
            }
        });
    }

    private RapidSpellChecker getChecker() {
        if (checker == null) checker = new RapidSpellChecker();
        return checker;
    }

    private void showSuggestions(MouseEvent e) {
        if (!e.isPopupTrigger()) return;
        int pos = textComponent.viewToModel(e.getPoint());
        for (final Highlighter.Highlight mark : marks)
            if (pos >= mark.getStartOffset() && pos < mark.getEndOffset()) {
                final String word = wordOf(mark);
                JPopupMenu popup = new JPopupMenu();
                for (final String suggestion : getChecker().suggest(word, includeUserDictionaryInSuggestions))
                    popup.add(new AbstractAction(suggestion) {
                        public void actionPerformed(ActionEvent ev) {
                            textComponent.select(mark.getStartOffset(), mark.getEndOffset());
                            textComponent.replaceSelection(suggestion);
                        }
                    });
                final UserDictionary user = getChecker().getUserDictionary();
                if (user != null) {
                    popup.addSeparator();
                    popup.add(new AbstractAction("Add to Dictionary") {
                        public void actionPerformed(ActionEvent ev) {
                            user.addWord(word);
                            forceCheckAll();
                        }
                    });
                }
                popup.show(textComponent, e.getX(), e.getY());
                e.consume();
                return;
            }
    }

    private String wordOf(Highlighter.Highlight mark) {
        try {
            return textComponent.getDocument().getText(mark.getStartOffset(), mark.getEndOffset() - mark.getStartOffset());
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Paints a red squiggle under a marked word */
    private static final Highlighter.HighlightPainter SQUIGGLE = new DefaultHighlighter.DefaultHighlightPainter(Color.red) {
        @Override
        public Shape paintLayer(Graphics g, int offs0, int offs1, Shape bounds, JTextComponent c, View view) {
            Rectangle r;
            try {
                r = view.modelToView(offs0, Position.Bias.Forward, offs1, Position.Bias.Backward, bounds).getBounds();
            } catch (BadLocationException e) {
                return null;
            }
            g.setColor(getColor());
            int y = r.y + r.height - 3;
            for (int x = r.x; x < r.x + r.width - 1; x += 2)
                g.drawLine(x, y + (x / 2) % 2, x + 2, y + 1 - (x / 2) % 2);
            return r;
        }
    };
}
