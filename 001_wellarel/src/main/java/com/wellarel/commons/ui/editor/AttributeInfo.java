/*
 * Describes one inline text style (bold, italic, underline, foreground or background colour) as an
 * HTML tag. Each description tells the markup code how to handle an existing tag of the same kind.
 * checkSimilarTag picks a SimilarTagAction, and when the answer is MERGE, mergeSimilarTag rewrites
 * the other tag's start text. createPending turns the style into PendingAttributes anchored at a
 * position. A negating instance removes the style rather than applying it.
 */
package com.wellarel.commons.ui.editor;

import com.wellarel.commons.text.HtmlLexer;
import com.wellarel.commons.text.TextAttributes;

import java.awt.Color;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Describes a set of tags
 */
public interface AttributeInfo {
    /**
     * Bare tag name used to recognise tags of the same kind, such as "b" or "span".
     */
    String tag();

    /**
     * Full opening markup written when the style is applied.
     */
    String startTag();

    /**
     * True when the instance removes its style instead of adding it.
     */
    boolean isNegation();

    /**
     * Indicates what to do when a similar tag is encountered (same tag, not necessarily same attributes).
     */
    enum SimilarTagAction {
        /**
         * Leave the other tag untouched; it sets nothing this style controls.
         */
        KEEP,
        /**
         * Drop the new tag, because the other one already produces the same effect.
         */
        ELIDE,
        /**
         * The other tag carries only this style, so it can be relocated as a whole while it is
         * still open.
         */
        MOVE_IF_UNCLOSED,
        /**
         * The other tag mixes this style with others, so mergeSimilarTag must edit it.
         */
        MERGE
    }

    /**
     * Classifies an existing start tag of the same tag name against this style.
     */
    SimilarTagAction checkSimilarTag(String startTag);

    /**
     * Merges the desired attributes with the tag described by <code>startTag</code>. Returns the
     * new start tag, or <code>null</code> if merging failed.
     */
    String mergeSimilarTag(String startTag);

    /**
     * Creates pending attributes starting at pos from the default style. Each implementation sets
     * only its own property.
     */
    PendingAttributes createPending(final TextAttributes default_style, int pos);

    @SuppressWarnings("unused")
	class Bold implements AttributeInfo {
        /**
         * False unless the one-argument constructor is given false.
         */
        private boolean negation = false;

        public Bold() {
        }

        /**
         * apply false yields a negating instance that clears bold.
         */
        public Bold(boolean apply) {
            negation = !apply;
        }

        public String tag() {
            return "b";
        }

        public String startTag() {
            return "<b>";
        }

        public boolean isNegation() {
            return negation;
        }

        /**
         * Every other <b> is treated as a duplicate, because bold carries no attributes to
         * compare.
         */
        public SimilarTagAction checkSimilarTag(String other) {
            return SimilarTagAction.ELIDE;
        }

        /**
         * Never asked to merge in practice, since checkSimilarTag never returns MERGE; the other
         * tag is returned unchanged.
         */
        public String mergeSimilarTag(String other) {
            return other;
        }

        public PendingAttributes createPending(final TextAttributes default_style, int pos) {
            final PendingAttributes attributes = new PendingAttributes(default_style, this, pos);
            attributes.setBold(!isNegation());
            return attributes;
        }
    }

    @SuppressWarnings("unused")
	class Italic implements AttributeInfo {
        private boolean negation = false;

        public Italic() {
        }

        public Italic(boolean apply) {
            negation = !apply;
        }

        public String tag() {
            return "i";
        }

        public String startTag() {
            return "<i>";
        }

        public boolean isNegation() {
            return negation;
        }

        public SimilarTagAction checkSimilarTag(String other) {
            return SimilarTagAction.ELIDE;
        }

        public String mergeSimilarTag(String other) {
            return other;
        }

        public PendingAttributes createPending(final TextAttributes default_style, int pos) {
            final PendingAttributes attributes = new PendingAttributes(default_style, this, pos);
            attributes.setItalic(!isNegation());
            return attributes;
        }
    }

    @SuppressWarnings("unused")
	class Underline implements AttributeInfo {
        private boolean negation = false;

        public Underline() {
        }

        public Underline(boolean apply) {
            negation = !apply;
        }

        public String tag() {
            return "u";
        }

        public String startTag() {
            return "<u>";
        }

        public boolean isNegation() {
            return negation;
        }

        public SimilarTagAction checkSimilarTag(String other) {
            return SimilarTagAction.ELIDE;
        }

        public String mergeSimilarTag(String other) {
            return other;
        }

        public PendingAttributes createPending(final TextAttributes default_style, int pos) {
            final PendingAttributes attributes = new PendingAttributes(default_style, this, pos);
            attributes.setUnderline(!isNegation());
            return attributes;
        }
    }

    @SuppressWarnings("unused")
	class ForegroundColor implements AttributeInfo {
        private boolean negation = false;
        private Color color;

        /**
         * Attribute and CSS property names looked up in the lexed maps of another tag.
         */
        static final public String STYLE = "style";
        final static public String FOREGROUND_COLOR = "color";

        public ForegroundColor(Color color) {
            this.color = color;
        }

        /**
         * Creates a negating instance whatever the argument, used to remove the colour; color
         * stays null.
         */
        public ForegroundColor(boolean apply) {
            negation = true;
        }

        public String tag() {
            return "span";
        }

        public String startTag() {
            return "<span style='color:" + formatColor(color) + ";'>";
        }

        public boolean isNegation() {
            return negation;
        }

        /**
         * Decides what to do with another span tag covering the same range: keep it if it sets
         * no color, elide if it already sets the same color, move it if color is its only style,
         * otherwise merge.
         *
         * @param startTag   An HTML representation of another tag
         */
        public SimilarTagAction checkSimilarTag(String startTag) {
            Map<String, String> attribs = HtmlLexer.lexAttributes(startTag);
            if (!attribs.containsKey(STYLE))
                return SimilarTagAction.KEEP;
            Map<String, String> styles = HtmlLexer.lexCSSAttributes(attribs.get(STYLE));
            if (!styles.containsKey(FOREGROUND_COLOR))
                return SimilarTagAction.KEEP;
            // A negating instance never elides, because a tag that sets a colour still has to be
            // stripped or merged.
            if (!isNegation()) {
                if (styles.get(FOREGROUND_COLOR).equals(formatColor(color)))
                    // simply ignore this tag; there is already an
                    // identical foreground tag
                    return SimilarTagAction.ELIDE;
            }
            // Two lexed attributes, one of them style, whose CSS holds only the colour, mean the
            // tag has nothing but this colour.
            if (attribs.size() == 2 && styles.size() == 1)
                return SimilarTagAction.MOVE_IF_UNCLOSED;
            return SimilarTagAction.MERGE;
        }

        /**
         * Merges a start tag with this tag's color, or removes the color when negating.
         *
         * @param startTag
         */
        public String mergeSimilarTag(String startTag) {
            // Group 1 takes the quote and any earlier properties ending in a semicolon, so
            // "background-color" cannot match. Group 2 is the colour declaration with its
            // semicolon, group 3 its optional trailing space, and group 4 the rest. For
            // style='font-weight:bold; color:#ff0000; x:y', setting #00ff00 yields
            // style='font-weight:bold; color:#00ff00; x:y'. A declaration lacking its semicolon
            // does not match, and null is returned.
            Pattern p = Pattern.compile("(style=['\"](?:[^'\"]*; *)?)(" + FOREGROUND_COLOR + ":[^ ;'\"]+;( ?))([^'\"]*)");
            Matcher m = p.matcher(startTag);
            if (!m.find())
                return null;
            // Matcher.appendReplacement accepts this StringBuffer. The inserted "#rrggbb" has no
            // "$" or backslash, so it needs no quoting.
            StringBuffer buf = new StringBuffer();
            if (isNegation()) {
                m.appendReplacement(buf, "$1$4");
            } else {
                m.appendReplacement(buf, "$1" + FOREGROUND_COLOR + ":" + formatColor(color) + ";$3$4");
            }
            m.appendTail(buf);
            return buf.toString();
        }

        public PendingAttributes createPending(final TextAttributes default_style, int pos) {
            final PendingAttributes attributes = new PendingAttributes(default_style, this, pos);
            // A null foreground in the pending set clears the colour rather than setting one.
            if (isNegation()) {
                attributes.setForeground(null);
            } else {
                attributes.setForeground(color);
            }
            return attributes;
        }

        /**
         * The HTML color format is #rrggbb.
         */
        static public String formatColor(Color color) {
            // Example: Color(255, 128, 0) gives "#ff8000"; each channel is two lowercase hex
            // digits, and alpha is ignored.
            return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
        }
    }

    /**
     * Like {@link ForegroundColor} but uses background-color instead of color.
     */
    @SuppressWarnings("unused")
	class BackgroundColor implements AttributeInfo {
        private boolean negation = false;
        private Color color;

        static final public String STYLE = "style";
        final static public String BACKGROUND_COLOR = "background-color";

        public BackgroundColor(Color color) {
            this.color = color;
        }

        /**
         * As with ForegroundColor, the argument is ignored and the instance always negates.
         */
        public BackgroundColor(boolean apply) {
            negation = true;
        }

        public String tag() {
            return "span";
        }

        public String startTag() {
            // Reuses ForegroundColor.formatColor, so both classes compare colours in the same
            // "#rrggbb" form.
            return "<span style='background-color:" + ForegroundColor.formatColor(color) + ";'>";
        }

        public boolean isNegation() {
            return negation;
        }

        public SimilarTagAction checkSimilarTag(String startTag) {
            Map<String, String> attribs = HtmlLexer.lexAttributes(startTag);
            if (!attribs.containsKey(STYLE))
                return SimilarTagAction.KEEP;
            Map<String, String> styles = HtmlLexer.lexCSSAttributes(attribs.get(STYLE));
            if (!styles.containsKey(BACKGROUND_COLOR))
                return SimilarTagAction.KEEP;
            if (!isNegation()) {
                if (styles.get(BACKGROUND_COLOR).equals(ForegroundColor.formatColor(color)))
                    // just ignore this tag; there is already an
                    // identical background tag
                    return SimilarTagAction.ELIDE;
            }
            // Same rule as the foreground case: only the background colour is present, so the
            // whole tag can move.
            if (attribs.size() == 2 && styles.size() == 1)
                return SimilarTagAction.MOVE_IF_UNCLOSED;
            return SimilarTagAction.MERGE;
        }

        public String mergeSimilarTag(String startTag) {
            // Group 1 is greedy, so the last background-color in the style value is the one
            // matched. Group 2 is the declaration without its semicolon, and group 3 is the rest.
            // For style='background-color:#ffffff;' with red, the result is
            // style='background-color:#ff0000;'.
            Pattern p = Pattern.compile("(style=['\\\"][^'\\\"]*)(" + BACKGROUND_COLOR + ":[^ ;'\\\"]+)([^'\\\"]*)");
            Matcher m = p.matcher(startTag);
            if (!m.find())
                return null;
            StringBuffer buf = new StringBuffer();
            if (isNegation()) {
                m.appendReplacement(buf, "$1$3");
            } else {
                m.appendReplacement(buf, "$1" + BACKGROUND_COLOR + ":" + ForegroundColor.formatColor(color) + "$3");
            }
            m.appendTail(buf);
            return buf.toString();
        }

        public PendingAttributes createPending(final TextAttributes default_style, int pos) {
            final PendingAttributes attributes = new PendingAttributes(default_style, this, pos);
            if (isNegation()) {
                attributes.setBackground(null);
            } else {
                attributes.setBackground(color);
            }
            return attributes;
        }
    }
}
