package com.wellarel.commons.text;

import java.awt.Color;

/**
 * The inline style in force at some point of an HTML text. Each start tag pushes a new
 * TextAttributes on its parent, inheriting the parent's style; the end tag pops it again.
 */
public class TextAttributes {
    private TextAttributes parent;
    private String tag;
    private int start;
    private int end = -1;
    private boolean bold, italic, underline;
    private Color foreground, background;

    /**
     * Create the root style: plain text, default colors.
     */
    public TextAttributes() {
    }

    /**
     * Create the style opened by a start tag, inheriting the enclosing style.
     *
     * @param parent   the enclosing style
     * @param startTag the tag that opens this style
     * @param startPos the source position where this style starts
     */
    public TextAttributes(TextAttributes parent, String startTag, int startPos) {
        this.parent = parent;
        this.tag = startTag;
        this.start = startPos;
        bold = parent.bold;
        italic = parent.italic;
        underline = parent.underline;
        foreground = parent.foreground;
        background = parent.background;
    }

    public boolean isRoot() {
        return parent == null;
    }

    public TextAttributes getParent() {
        return parent;
    }

    /** @return the start tag that opened this style, null for the root */
    public String getTag() {
        return tag;
    }

    /** @param end the source position where the end tag closes this style */
    public void setEnd(int end) {
        this.end = end;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public boolean isUnderline() {
        return underline;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public Color getForeground() {
        return foreground;
    }

    public void setForeground(Color foreground) {
        this.foreground = foreground;
    }

    public Color getBackground() {
        return background;
    }

    public void setBackground(Color background) {
        this.background = background;
    }
}
