/*
 * Lays out a small HTML-like markup (b, i, u, p, br, font and span tags) into rows of positioned
 * glyph runs and spaces, wrapping words to the width minus margins, and paints the result onto a
 * Graphics2D. Callers set the markup, a font and a width, then call layout; layoutInternal
 * tokenizes with HtmlLexer and builds GlyphX and Space chunks into GlyphRow lists. finishRow
 * aligns each row and records underline segments, and applyUpdatedGlyphPositions pushes the final
 * coordinates into the glyph vectors that draw uses. When the height runs out, layoutStopped keeps
 * the character index reached, and split hands the rows below a cut to a new Renderer that resumes
 * from that index using an offset.
 */
package com.wellarel.commons.text;

import com.wellarel.commons.print.template.Fontfamily;
import com.wellarel.commons.print.template.LayoutTemplate;
import com.wellarel.commons.print.template.Resolver;
import com.wellarel.commons.util.UnhandledExceptionHandler;
import com.lowagie.text.pdf.PdfGraphics2D;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.LineMetrics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class Renderer {

    /**
     * Alignment values; finishRow compares them case-insensitively, and any other value, LEFT
     * included, leaves chunks where layout placed them.
     */
    public static final String LEFT = "left";
    public static final String RIGHT = "right";
    public static final String CENTER = "center";
    public static final String FILL = "fill";

    /**
     * Markup source; every chunk index and every layoutStart or layoutStopped value is a character
     * position in this sequence, as reported by the lexer.
     */
    protected CharSequence html;
    FontData primaryFont;
    Color color;
    boolean underline;
    /**
     * Multiplier on glyph x positions, where 1 means unchanged; at 1.1 a run whose advance is 50
     * becomes 55 wide.
     */
    float characterSpacing = 1f;

    /**
     * One word shaped as a GlyphVector; index to endIndex is its character range in the markup,
     * and positions holds one x,y pair per glyph plus a trailing pair.
     */
    protected static class GlyphX implements Chunk {
        public Font font;
        public String text;
        public int index;
        public int endIndex;
        public GlyphVector vector;
        public float[] positions;
        private TextAttributes attributes;
        private Shape outlines;

        public GlyphX(GlyphVector vector, Font font, String text, int index, int endIndex) {
            super();
            this.vector = vector;
            this.font = font;
            this.text = text;
            this.index = index;
            this.endIndex = endIndex;

            // Requesting numGlyphs + 1 positions adds the end point; for 3 glyphs that is 8
            // floats, and positions[6] holds the run's total advance.
            positions = vector.getGlyphPositions(0, vector.getNumGlyphs() + 1, null);
        }

        public float getX() {
            return positions[0];
        }

        public float getY() {
            return positions[1];
        }

        public float getWidth() {
            // Layout, adjustX and setY all stop before the trailing pair, so this stays the run's
            // advance even after the glyphs have been moved to absolute coordinates.
            return positions[positions.length - 2];
        }

        public float getHeight() {
            return (float) vector.getLogicalBounds().getHeight();
        }

        public int getIndex() {
            return index;
        }

        public int getEndIndex() {
            return endIndex;
        }

        @Override
        public TextAttributes getAttributes() {
            return attributes;
        }

        public Color getForeground() {
            return attributes.getForeground();
        }

        public Color getBackground() {
            return attributes.getBackground();
        }

        /**
         * Shifts each glyph x but leaves the trailing advance untouched, so getWidth keeps
         * returning the width.
         */
        public void adjustX(float adj) {
            for (int n = 0; n < positions.length - 2; n += 2) {
                positions[n] += adj;
            }

        }

        public void setY(float y) {
            for (int n = 1; n < positions.length - 2; n += 2)
                positions[n] = y;
        }

        /**
         * Gives the character index of the next glyph start, in markup coordinates. Below the run
         * it returns the run start; inside the last glyph it returns endIndex; at or past endIndex
         * it returns -1. For a run at 10..14 with one glyph per character, nextIndex(11) becomes
         * local 1, and the first glyph whose index exceeds 1 is glyph 2, giving 12.
         */
        @Override
        public int nextIndex(int index) {
            if (index < this.index)
                return this.index;
            if (index < endIndex) {
                int g = 0;
                index = index - this.index;
                // Stops at the first glyph whose character index is greater than the local index.
                for (; g < vector.getNumGlyphs() &&
                        vector.getGlyphCharIndex(g) <= index; g++);
                return g < vector.getNumGlyphs() ? vector.getGlyphCharIndex(g) + this.index : endIndex;
            }
            return -1;
        }

        /**
         * Mirrors nextIndex by scanning from the end. For a run at 10..14, prevIndex(12) becomes
         * local 2; glyphs 3 and 2 are skipped because they are at or after 2, and glyph 1 gives
         * 11.
         */
        @Override
        public int prevIndex(int index) {
            if (index > endIndex)
                return endIndex;
            if (index > this.index) {
                int g = vector.getNumGlyphs();
                index = index - this.index;
                while (--g >= 0 &&
                        vector.getGlyphCharIndex(g) >= index) ;
                return g >= 0 ? vector.getGlyphCharIndex(g) + this.index : this.index;
            }
            return -1;
        }
    }

    /**
     * A blank between words that takes one word-spacing width. Layout stretches its end index over
     * any following blanks, so a run of spaces counts as a single gap.
     */
    protected static class Space implements Chunk {

        private float x, y;
        private float width, height;
        private int start, end;
        private TextAttributes attrs;

        public Space(float x, float y, float width, float height, int start, int end,
                     TextAttributes attrs) {
            super();
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.start = start;
            this.end = end;
            this.attrs = attrs;
        }

        public void adjustX(float adj) {
            x += adj;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public float getWidth() {
            return width;
        }

        public float getHeight() {
            return height;
        }

        public int getIndex() {
            return start;
        }

        public int getEndIndex() {
            return end;
        }

        public TextAttributes getAttributes() {
            return attrs;
        }

        /**
         * Called by layout while further blank tokens follow, so one Space covers the whole blank
         * run.
         */
        public void setEndIndex(int end) {
            this.end = end;
        }

        public void setY(float y) {
            this.y = y;
        }

        /**
         * The caret crosses a space in one step, from its start straight to its end.
         */
        @Override
        public int nextIndex(int index) {
            if (index < end)
                return end;
            return -1;
        }

        @Override
        public int prevIndex(int index) {
            if (index > start)
                return start;
            return -1;
        }

    }

    /**
     * One laid-out line, and itself a Chunk so navigation can delegate row by row. start and end
     * stay -1 until layout and finishRow set them. point is the row's left x and baseline y.
     */
    protected static class GlyphRow extends ArrayList<Chunk> implements Chunk {
        private int start = -1, end = -1;
        private Point2D point;
        private float width, height;

        public float getX() {
            return (float) point.getX();
        }

        public float getY() {
            return (float) point.getY();
        }

        @Override
        public int getIndex() {
            return start;
        }

        @Override
        public int getEndIndex() {
            return end;
        }

        @Override
        public float getWidth() {
            return width;
        }

        public void setWidth(float width) {
            this.width = width;
        }

        @Override
        public float getHeight() {
            return height;
        }

        public void setHeight(float height) {
            this.height = height;
        }

        public void setEnd(int end) {
            this.end = end;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public void setPoint(Point2D point) {
            this.point = point;
        }

        public Point2D getPoint() {
            return point;
        }

        @Override
        public TextAttributes getAttributes() {
            // Uses the last chunk's attributes, or null for an empty row; truncate gives these
            // attributes to the ellipsis.
            return size() > 0 ? get(size() - 1).getAttributes() : null;
        }

        @Override
        public void adjustX(float adj) {
            // Moves only the row origin; the child chunks keep their own coordinates.
            point.setLocation(point.getX() + adj, point.getY());
        }

        @Override
        public void setY(float y) {
            point.setLocation(point.getX(), y);
        }

        /**
         * Walks the chunks and delegates to the one holding index. Reaching a chunk's end moves on
         * to the next chunk's start. When index already equals a chunk's end, that start is the
         * current position, so nextChunkPlus steps one further into the next chunk, unless that
         * step lands on the chunk's end. For "ab"(0..2), space(2..3), "cd"(3..5), nextIndex(2)
         * flags at "ab", finds the space's step equals its end, and returns 3 from "cd".
         */
        @Override
        public int nextIndex(int index) {
            if (index < getIndex())
                return getIndex();
            boolean nextChunk = false, nextChunkPlus = false;
            for (Chunk ch : this) {
                if (nextChunk) {
                    if (nextChunkPlus) {
                        int next = ch.nextIndex(ch.getIndex());
                        if (next == ch.getEndIndex()) {
                            nextChunkPlus = false;
                            continue;
                        }
                        return next;
                    }
                    return ch.getIndex();
                }
                if (index < ch.getEndIndex()) {
                    int next = ch.nextIndex(index);
                    if (next < ch.getEndIndex())
                        return next;
                    nextChunk = true;
                } else if (index == ch.getEndIndex()) {
                    nextChunk = true;
                    nextChunkPlus = true;
                }
            }
            return -1;
        }

        /**
         * Finds the chunk whose end is at or after index. At that chunk's start it steps back
         * inside the previous chunk; otherwise it steps back inside this chunk, falling back to
         * the previous chunk's end. With "ab"(0..2), space(2..3), "cd"(3..5), prevIndex(3) gets 2
         * from the space; 2 is not after the space start, so it returns the end of "ab", which is
         * 2.
         */
        @Override
        public int prevIndex(int index) {
            if (index > getEndIndex())
                return getEndIndex();
            Chunk prevChunk = null;
            for (Chunk ch : this) {
                if (index <= ch.getEndIndex()) {
                    if (index == ch.getIndex())
                        return prevChunk != null ? prevChunk
                                .prevIndex(prevChunk.getEndIndex()) : -1;
                    int prev = ch.prevIndex(index);
                    return prev > ch.getIndex() ? prev
                            : prevChunk != null ? prevChunk.getEndIndex()
                            : getIndex();
                }
                prevChunk = ch;
            }
            // Reached only when index lies past every chunk but not past the row end.
            return index > getIndex() ? (prevChunk != null ? prevChunk
                    .getEndIndex() : getIndex()) : -1;
        }

        /**
         * Replaces list content equality with identity, so two empty rows, or two rows holding
         * equal chunks, stay distinct.
         */
        @Override
        public boolean equals(Object o) {
            return o == this;
        }
    }

    /**
     * An underline segment in row coordinates. A null color makes drawUnderlines fall back to the
     * renderer color, then to the graphics color.
     */
    protected static class LineX extends Line2D.Float {
        Color color;

        LineX(float X1, float Y1, float X2, float Y2, Color color) {
            super(X1, Y1, X2, Y2);
            this.color = color;
        }

    }

    /**
     * An inner class because it reads the renderer's scale and frc and writes its underlineOffset
     * and underlinestroke. It holds the four style variants, their metrics and a lazily built
     * fallback chain for text the regular font cannot display.
     */
    protected class FontData {
        FontData fallBack;
        com.wellarel.commons.print.template.Font baseFont;
        LayoutTemplate template;
        Font regular, bold, italic, boldItalic;
        float ascent;
        float descent;
        float leading;
        float lineSpacing;
        float wordSpacing;

        public FontData(Font regular) {
            setRegular(regular);
        }

        /**
         * Sets the regular font first, because setRegular recomputes all metrics. Template line
         * and word spacing then override the computed values, but only when positive, multiplied
         * by the renderer scale.
         */
        public FontData(com.wellarel.commons.print.template.Font font, LayoutTemplate template) {
            baseFont = font;
            this.template = template;
            setRegular(font.getFont(template));
            setBold(font.getBoldFont(template));
            setItalic(font.getItalicFont(template));
            setBoldItalic(font.getBoldItalicFont(template));
            if (font.linespacing > 0) setLineSpacing((float) (font.linespacing * scale));
            if (font.wordspacing > 0) setWordSpacing((float) (font.wordspacing * scale));
        }

        /**
         * Copies values only; fallBack is left null and rebuilt on demand, and updateMetrics is
         * not run, so renderer-wide underline fields are left alone.
         */
        public FontData(FontData base) {
            this.baseFont = base.baseFont;
            this.template = base.template;
            this.regular = base.regular;
            this.bold = base.bold;
            this.italic = base.italic;
            this.boldItalic = base.boldItalic;
            this.ascent = base.ascent;
            this.descent = base.descent;
            this.leading = base.leading;
            this.lineSpacing = base.lineSpacing;
            this.wordSpacing = base.wordSpacing;

        }

        public Font getRegular() {
            return regular;
        }

        /**
         * Multiplies the size by scale, so a 10pt font at scale 2 becomes 20pt. Only this variant
         * setter refreshes the metrics.
         */
        private void setRegular(Font regular) {
            if (scale != 1.0)
                regular = regular.deriveFont((float) (regular.getSize2D() * scale));
            this.regular = regular;
            updateMetrics();
        }

        public Font getItalic() {
            return italic;
        }

        private void setItalic(Font italic) {
            if (scale != 1.0)
                italic = italic.deriveFont((float) (italic.getSize2D() * scale));
            this.italic = italic;
        }

        public Font getBold() {
            return bold;
        }

        private void setBold(Font bold) {
            if (scale != 1.0)
                bold = bold.deriveFont((float) (bold.getSize2D() * scale));
            this.bold = bold;
        }

        public Font getBoldItalic() {
            return boldItalic;
        }

        private void setBoldItalic(Font boldItalic) {
            if (scale != 1.0)
                boldItalic = boldItalic.deriveFont((float) (boldItalic.getSize2D() * scale));
            this.boldItalic = boldItalic;
        }

        public float getAscent() {
            return ascent;
        }

        public void setAscent(float ascent) {
            this.ascent = ascent;
        }

        public float getLineSpacing() {
            return lineSpacing;
        }

        /**
         * Keeps leading consistent with the new spacing: spacing 14, ascent 9 and descent 3 give
         * leading 2, which layout adds above the first baseline.
         */
        public void setLineSpacing(float lineSpacing) {
            this.lineSpacing = lineSpacing;
            this.leading = lineSpacing - ascent - descent;
        }

        public float getWordSpacing() {
            return wordSpacing;
        }

        public void setWordSpacing(float wordSpacing) {
            this.wordSpacing = wordSpacing;
        }

        public float getSize() {
            return regular.getSize2D();
        }

        /**
         * Multiplies every present variant by the same factor, then recurses into the fallback so
         * fallback text keeps matching size.
         */
        public void scaleFonts(double adjust) {
            regular = regular.deriveFont((float) (regular.getSize2D() * adjust));
            if (bold != null) bold = bold.deriveFont((float) (bold.getSize2D() * adjust));
            if (italic != null) italic = italic.deriveFont((float) (italic.getSize2D() * adjust));
            if (boldItalic != null) boldItalic = boldItalic.deriveFont((float) (boldItalic.getSize2D() * adjust));
            updateMetrics();
            if (fallBack != null) fallBack.scaleFonts(adjust);
        }

        /**
         * Measures "X" under the renderer's render context, and takes word spacing as the width of
         * a comma. The underline sits 10% of the size below the baseline and is 6% thick, so size
         * 20 gives offset 2 and stroke 1.2. Those two are renderer fields, so any FontData running
         * this, fallbacks included, overwrites them.
         */
        private void updateMetrics() {
            LineMetrics metrics = regular.getLineMetrics("X", frc);
            ascent = metrics.getAscent();
            descent = metrics.getDescent();
            leading = metrics.getLeading();
            lineSpacing = metrics.getHeight();
            wordSpacing = (float) regular.getStringBounds(",", frc).getWidth();
            underlineOffset = Math.abs(regular.getSize2D() * .1f);
            underlinestroke = new BasicStroke(regular.getSize2D() * .06f);
        }

        /**
         * Synthesizes missing styles from the regular font; layout calls this first, so getFont on
         * the primary font has a variant for every style mix.
         */
        public void deriveVariants() {
            if (bold == null) this.bold = regular.deriveFont(Font.BOLD);
            if (italic == null) this.italic = regular.deriveFont(Font.ITALIC);
            if (boldItalic == null)
                this.boldItalic = regular.deriveFont(Font.BOLD | Font.ITALIC);
        }

        public Font getFont(TextAttributes props) {
            if (props.isItalic() && props.isBold()) return boldItalic;
            if (props.isBold()) return bold;
            if (props.isItalic()) return italic;
            return regular;
        }

        /**
         * Built once and cached. It first tries the template family's fallback, resized to this
         * font's size: a 10pt fallback for a 12pt primary is scaled by 1.2. Otherwise it uses
         * SansSerif, unless the regular font already is SansSerif. Returns null when neither
         * applies, which ends the search loop in layout.
         */
        public FontData getFallback() {
            if (fallBack == null) {
                if (template != null) {
                    Fontfamily fontfamily = baseFont.getFontFamily(template);
                    if (fontfamily != null && fontfamily.fallback != null) {
                        com.wellarel.commons.print.template.Font fallbackFont = baseFont.clone();
                        fallbackFont.family = fontfamily.fallback;
                        fallBack = new FontData(fallbackFont, template);
                        if (fallBack.getSize() != getSize())
                            fallBack.scaleFonts((double) getSize() / fallBack.getSize());
                    }
                }
                if (fallBack == null && !regular.getFamily().equals(Font.SANS_SERIF)) {
                    Font fallbackFont = new Font(Font.SANS_SERIF, Font.PLAIN, regular.getSize());
                    // The FontData(Font) constructor multiplies by scale again, so the size is
                    // divided by scale first. At scale 2 a 24pt regular font yields 12, which then
                    // becomes 24. This branch also restores fractional sizes such as 10.5, which
                    // the int size truncates to 10.
                    if (scale != 1.0 || regular.getSize2D() != regular.getSize())
                        fallbackFont = fallbackFont.deriveFont((float) (regular.getSize2D() / scale));
                    fallBack = new FontData(fallbackFont);
                }
                if (fallBack != null) fallBack.deriveVariants();
            }
            return fallBack;
        }
    }

    Insets margins = new Insets(0, 0, 0, 0);
    float width, height;
    /**
     * Vertical distance of content already laid out in earlier parts; split sets it, layout adds
     * it to y and to the height limit, and draw translates up by it.
     */
    private float offset = 0;
    float underlineOffset;
    Stroke underlinestroke;
    String alignment = LEFT;
    double scale = 1.0;
    double fontScale = 1.0;
    boolean allCaps = false;

    /**
     * layoutStart is the markup index where words begin to be placed; earlier words are skipped.
     * layoutStopped is where layout ran out of height, or -1 when everything fit.
     */
    int layoutStart = 0;
    int layoutStopped = -1;

    protected ArrayList<GlyphRow> rows = new ArrayList<>();
    ArrayList<LineX> lines = new ArrayList<>();

    private FontRenderContext frc;

    public Renderer() {
        this(true);
    }

    /**
     * Antialiased render context with no transform; the flag chooses fractional metrics.
     */
    public Renderer(boolean fractional) {
        frc = new FontRenderContext(null, true, fractional);
    }

    /**
     * Font sizes are multiplied by scale in FontData, while measuring happens under a 1/scale
     * transform; at scale 2 a 10pt font is set to 20pt and measured at half size.
     */
    public Renderer(double scale) {
        this.scale = scale;
        AffineTransform xform = new AffineTransform();
        xform.scale(1.0 / scale, 1.0 / scale);
        frc = new FontRenderContext(xform, true, true);
    }

    public Font getItalic() {
        return primaryFont.getItalic();
    }

    public void setBold(Font bold) {
        primaryFont.setBold(bold);
    }

    private Font getBold() {
        return primaryFont.getBold();
    }

    public Font getBoldItalic() {
        return primaryFont.getBoldItalic();
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public float getCharacterSpacing() {
        return characterSpacing;
    }

    public void setCharacterSpacing(float characterSpacing) {
        this.characterSpacing = characterSpacing;
    }

    public CharSequence getHtml() {
        return html;
    }

    public void setHtml(CharSequence html) {
        this.html = html;
    }

    public Insets getMargins() {
        return margins;
    }

    public void setMargins(Insets margins) {
        this.margins = margins;
    }

    public Font getRegular() {
        return primaryFont.getRegular();
    }

    /**
     * Unlike the template overload, this keeps the current underline, color and character spacing.
     */
    public void setFont(Font regular) {
        primaryFont = new FontData(regular);
    }

    public void setFont(String fnt, LayoutTemplate template, Resolver resolver) {
        com.wellarel.commons.print.template.Font font = template.getFont(fnt, resolver);
        setFont(font, template);
    }

    /**
     * Besides the fonts, it takes underline, color and character spacing from the template font.
     */
    public void setFont(com.wellarel.commons.print.template.Font font, LayoutTemplate template) {
        primaryFont = new FontData(font, template);
        setUnderline(font.isUnderline());
        setColor(font.getFontColor());
        setCharacterSpacing(font.characterspacing);
    }

    /**
     * The factor is absolute and applied relative to the previous one: going from 1.0 to 1.5
     * scales by 1.5, then 1.5 to 2.0 by about 1.333, and repeating 1.5 changes nothing.
     */
    public void scaleFonts(float fontScale) {
        double adjust = fontScale / this.fontScale;
        this.fontScale = fontScale;
        primaryFont.scaleFonts(adjust);
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getWordSpacing() {
        return primaryFont.getWordSpacing();
    }

    public float getLineSpacing() {
        return primaryFont.getLineSpacing();
    }

    public float getAscent() {
        return primaryFont.getAscent();
    }

    public String getAlignment() {
        return alignment;
    }

    public void setAlignment(String alignment) {
        this.alignment = alignment;
    }

    public boolean isUnderline() {
        return underline;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public float getUnderlineOffset() {
        return underlineOffset;
    }

    public void setUnderlineOffset(float underlineOffset) {
        this.underlineOffset = underlineOffset;
    }

    public Stroke getUnderlinestroke() {
        return underlinestroke;
    }

    public void setUnderlinestroke(Stroke underlinestroke) {
        this.underlinestroke = underlinestroke;
    }

    public boolean isAllCaps() {
        return allCaps;
    }

    public void setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
    }

    /**
     * Right edge of the furthest glyph run placed; clearLayout does not reset it, so it only grows
     * across layouts.
     */
    private float maxX = 0;

    public float getMaxX() {
        return maxX;
    }

    public boolean isIncomplete() {
        return layoutStopped != -1;
    }

    public boolean isEmptyRender() {
        return rows.size() == 0;
    }

    /**
     * A font must be set first. Exceptions from layout go to the handler instead of the caller,
     * leaving whatever rows were built before the failure.
     */
    public void layout(int availHeight) {
        if (primaryFont == null) throw new IllegalStateException("you must set a regular font");
        primaryFont.deriveVariants();
        try {
            layoutInternal(availHeight);
        } catch (Exception e) {
            new UnhandledExceptionHandler().uncaughtException(e);
        }
    }

    public void clearLayout() {
        rows.clear();
        lines.clear();
    }

    /**
     * Reads tokens in order. Blanks become Space chunks, words become GlyphX chunks wrapped onto
     * new rows, and tags push or pop TextAttributes or end rows. The loop breaks once a new row's
     * baseline would pass availHeight.
     */
    private void layoutInternal(int availHeight) {
        clearLayout();
        HtmlLexer lexer = new HtmlLexer(html);
        String tok;
        TextAttributes props = new TextAttributes();
        props.setUnderline(underline);
        boolean lastIsWhitespace = true;
        Space lastSpace = null;
        if (margins == null) margins = new Insets(0, 0, 0, 0);
        // First baseline is the top margin plus leading plus ascent.
        float x = margins.left, y = margins.top + primaryFont.leading + primaryFont.ascent;
        GlyphRow row = new GlyphRow();
        Font font;
        GlyphX gx = null;
        // A continuation keeps the coordinates of the first part, so the same offset is added to
        // both the position and the limit.
        if (layoutStart > 0) {
            y += offset;
            availHeight += offset;
        }
        layoutStopped = -1;
        lexer:
        while ((tok = lexer.nextToken()) != null) {
            if (!tok.startsWith("<")) {
                if (tok.equals(" ")) {
                    // lastIsWhitespace starts true with no Space, so blanks at the start of text
                    // or after a line break are dropped; later blanks only widen the existing
                    // Space.
                    if (lastIsWhitespace) {
                        if (lastSpace != null)
                            lastSpace.setEndIndex(lexer.currentPosition());
                        continue lexer;
                    }
                    lastSpace = new Space(x, y, primaryFont.wordSpacing, primaryFont.lineSpacing,
                            lexer.lastTokenPosition(), lexer.currentPosition(), props);
                    row.add(lastSpace);
                    x += primaryFont.wordSpacing;
                    lastIsWhitespace = true;
                    continue;
                }
                // Words before layoutStart were already placed by an earlier part.
                if (lexer.lastTokenPosition() < layoutStart) continue lexer;

                tok = HtmlLexer.filterAmp(tok);
                if (allCaps) tok = tok.toUpperCase();
                FontData selectedFont = primaryFont, fallback;
                // Moves down the fallback chain until a font can display the whole word; if the
                // chain runs out, the last font reached is used anyway.
                while (selectedFont.regular.canDisplayUpTo(tok) != -1 && (fallback = selectedFont.getFallback()) != null)
                    selectedFont = fallback;
                font = selectedFont.getFont(props);
                gx = new GlyphX(font.createGlyphVector(frc, tok), font, tok,
                        lexer.lastTokenPosition(), lexer.currentPosition());
                gx.attributes = props;
                // Also scales the trailing advance, so the wider run is what the wrap test and x
                // advance see.
                if (characterSpacing != 1.0f)
                    for (int n = 0; n < gx.positions.length; n += 2)
                        gx.positions[n] *= characterSpacing;
                // Wraps only when the row already holds something, so a word wider than the line
                // stays alone on its row and overflows.
                if (x > margins.left &&
                        x + gx.positions[gx.positions.length - 2] > width - margins.right) {
                    GlyphRow old = row;
                    float rowEnd = x;
                    x = margins.left;
                    row = new GlyphRow();
                    y += primaryFont.lineSpacing;
                    int endPos = lexer.lastTokenPosition();
                    // Chunks after the last space form one word split across style runs, such as a
                    // bold prefix. They move together and are shifted so the first starts at the
                    // left margin: a chunk at x 180 with margin 10 moves by 170.
                    int i = old.lastIndexOf(lastSpace);
                    if (i > -1 && i < (old.size() - 1)) {
                        i++;
                        float adjX = old.get(i).getX() - margins.left;
                        while (old.size() > i) {
                            Chunk ch = old.remove(i);
                            ch.adjustX(-adjX);
                            ch.setY(y);
                            row.add(ch);
                            x += ch.getWidth();
                        }
                        // The old row then ends where the moved word begins, not at the current
                        // token.
                        endPos = row.get(0).getIndex();
                    }
                    finishRow(old, alignment, false, rowEnd, endPos);
                }
                // The row origin is set on its first word. This is where the height check stops
                // layout, recording the row's first index as layoutStopped.
                if (row.getPoint() == null) {
                    int rowStart = row.isEmpty() ? lexer.lastTokenPosition() : row.get(0).getIndex();
                    if (y > availHeight) {
                        layoutStopped = rowStart;
                        break;
                    }
                    // A row already holding moved chunks begins at the margin; a fresh one begins
                    // at the current x.
                    row.setPoint(new Point2D.Float(row.isEmpty() ? x : margins.left, y));
                    row.setStart(rowStart);
                }
                // Glyph x values become absolute, while every y is overwritten with the baseline;
                // the trailing advance pair stays relative.
                for (int n = 0; n < gx.positions.length - 2; n += 2) {
                    gx.positions[n] += x;
                    gx.positions[n + 1] = y;
                }
                row.add(gx);
                x += gx.positions[gx.positions.length - 2];
                maxX = Math.max(maxX, x);
                lastIsWhitespace = false;
            } else if (tok.equals("<b>")) {
                // Each opening tag pushes a child TextAttributes that starts after the tag; the
                // matching close tag pops it through handleEndTag.
                props = new TextAttributes(props, tok, lexer.currentPosition());
                props.setBold(true);
            } else if (tok.equals("</b>")) {
                props = handleEndTag(tok, props, lexer.lastTokenPosition());
            } else if (tok.equals("<i>")) {
                props = new TextAttributes(props, tok, lexer.currentPosition());
                props.setItalic(true);
            } else if (tok.equals("</i>") && !props.isRoot()) {
                props = handleEndTag(tok, props, lexer.lastTokenPosition());
            } else if (tok.equals("<u>")) {
                props = new TextAttributes(props, tok, lexer.currentPosition());
                props.setUnderline(true);
            } else if (tok.equals("</u>") && !props.isRoot()) {
                props = handleEndTag(tok, props, lexer.lastTokenPosition());
            } else if (tok.equals("</p>") || tok.matches("<br[ />].*") ||
                    tok.matches("<p[ />].*") && row.getPoint() != null) {
                if (lexer.lastTokenPosition() < layoutStart) continue lexer;
                // A break on a row with no words still gets a row origin, so the blank line keeps
                // its height.
                if (row.getPoint() == null &&
                        (tok.equals("</p>") || tok.matches("<br[ />].*"))) {
                    row.setPoint(new Point2D.Float(x, y));
                    row.setStart(lexer.lastTokenPosition());
                }
                row = finishRow(row, alignment, true, x, lexer.lastTokenPosition());
                x = margins.left;
                y += primaryFont.lineSpacing;
                // After a break, layoutStopped is the break tag's own position.
                if (y > availHeight) {
                    layoutStopped = lexer.lastTokenPosition();
                    break;
                } else {
                    // br and p open the next row at the margin right away. A p also unwinds the
                    // style stack to the root and pushes its own attributes, so unclosed inline
                    // tags end at the paragraph.
                    if (!tok.equals("</p>")) {
                        row.setPoint(new Point2D.Float(x, y));
                        row.setStart(lexer.currentPosition());
                        if (tok.startsWith("<p")) {
                            while (!props.isRoot()) props = props.getParent();
                            props = new TextAttributes(props, tok, lexer.currentPosition());
                        }
                    } else {
                        props = handleEndTag(tok, props, lexer.lastTokenPosition());
                    }
                }
                lastIsWhitespace = true;
                lastSpace = null;
            } else if (tok.startsWith("<font") || tok.startsWith("<span")) {
                Color fg = null, bg = null;
                Map<String, String> attr = HtmlLexer.lexAttributes(tok);
                for (String name : attr.keySet()) {
                    if (name.equals("color")) {
                        String colorStr = attr.get(name);
                        fg = parseColor(colorStr);
                    } else if (name.equals("style")) {
                        Map<String, String> styleAttr = HtmlLexer.lexCSSAttributes(attr.get(name));
                        if (styleAttr.containsKey("color")) {
                            String colorStr = styleAttr.get("color");
                            fg = parseColor(colorStr);
                        }
                        if (styleAttr.containsKey("background-color")) {
                            String colorStr = styleAttr.get("background-color");
                            bg = parseColor(colorStr);
                        }
                    }
                }
                props = new TextAttributes(props, tok, lexer.currentPosition());
                if (fg != null) props.setForeground(fg);
                if (bg != null) props.setBackground(bg);
            } else if (tok.equals("</font>") || tok.equals("</span>") &&
                    !props.isRoot()) {
                props = handleEndTag(tok, props, lexer.lastTokenPosition());
            }
        }
        // Flushes the last row, ending it at the lexer's current position.
        finishRow(row, alignment, true, x, lexer.currentPosition());
        // Height is the bottom margin plus the last baseline plus descent: baseline 40, descent 3
        // and margin 2 give 45.
        height = margins.bottom + (rows.size() == 0 ? 0 :
                rows.get(rows.size() - 1).getY()) + primaryFont.descent;
        // Each removed row takes one line spacing off the height and makes its start index the
        // resume point.
        while (height > availHeight && rows.size() > 0) {
            GlyphRow removed = rows.remove(rows.size() - 1);
            height -= primaryFont.lineSpacing;
            layoutStopped = removed.getIndex();
        }
        // Runs after all wrapping and alignment, so the vectors and outlines get final positions
        // only.
        applyUpdatedGlyphPositions();
    }

    /**
     * The root is never popped, so extra closing tags are ignored; setEnd records where the styled
     * range ended.
     */
    private TextAttributes handleEndTag(String tok, TextAttributes props, int pos) {
        if (!props.isRoot()) {
            props.setEnd(pos);
            props = props.getParent();
        }
        return props;
    }

    /**
     * A row without an origin is returned as is and not stored. Otherwise it is aligned, its
     * underlines are recorded, it is added to rows and a new empty row is returned. The free space
     * r is measured from the last glyph run: width 200, right margin 10, and a run at 100 with
     * advance 40 give r = 50, so RIGHT shifts everything by 50 and CENTER by 25.
     */
    private GlyphRow finishRow(GlyphRow row, String alignment, boolean eol, float endX, int endPos) {
        if (row.getPoint() == null) return row;

        int lastChunkIndex;
        for (lastChunkIndex = row.size() - 1; lastChunkIndex > -1 &&
                !(row.get(lastChunkIndex) instanceof GlyphX); lastChunkIndex--) ;
        if (lastChunkIndex > -1) {
            GlyphX lastChunk = (GlyphX) row.get(lastChunkIndex);
            float r = width - margins.right -
                    lastChunk.positions[lastChunk.positions.length - 2] -
                    lastChunk.positions[0];
            if (RIGHT.equalsIgnoreCase(alignment)) {
                for (Chunk gx : row) gx.adjustX(r);
            } else if (CENTER.equalsIgnoreCase(alignment)) {
                r /= 2;
                for (Chunk gx : row) gx.adjustX(r);
            } else if (!eol && FILL.equalsIgnoreCase(alignment) && row.size() > 1) {
                r /= (row.size() - 1);
                for (int i = 0; i < row.size(); i++) {
                    Chunk gx = row.get(i);
                    gx.adjustX(i * r);
                }
            }
            // Consecutive underlined chunks with the same color, compared by reference, extend one
            // segment; any non-underlined chunk starts a new one.
            LineX lastLine = null;
            float height = 0;
            for (Chunk gx : row) {
                if (gx.getAttributes().isUnderline()) {
                    if (lastLine != null && lastLine.color == gx.getAttributes().getForeground()) {
                        lastLine.x2 = gx.getX() + gx.getWidth();
                    } else {
                        lines.add(lastLine = new LineX(gx.getX(), gx.getY() + underlineOffset,
                                gx.getX() + gx.getWidth(),
                                gx.getY() + underlineOffset,
                                gx.getAttributes().getForeground()));
                    }
                } else {
                    lastLine = null;
                }
                height = Math.max(height, gx.getHeight());
            }
            row.setHeight(height);
        } else {
            // A row with no glyph runs, such as a blank line, is given one line spacing.
            row.setHeight(primaryFont.lineSpacing);
        }
        // Width runs from the row origin to endX, the x reached when the row ended.
        row.setWidth(endX - row.getX());
        row.setEnd(endPos);
        rows.add(row);
        return new GlyphRow();
    }

    /**
     * Copies each glyph's final position into its vector, leaving out the trailing pair, then
     * caches the outline that drawText fills.
     */
    private void applyUpdatedGlyphPositions() {
        for (GlyphRow row : rows) {
            for (Chunk ch : row) {
                if (ch instanceof GlyphX) {
                    GlyphX gx = (GlyphX) ch;
                    for (int n = 0; n < gx.positions.length - 2; n += 2) {
                        gx.vector.setGlyphPosition(n / 2, new Point2D.Float(
                                gx.positions[n],
                                gx.positions[n + 1]));
                    }
                    gx.outlines = gx.vector.getOutline(0, 0);
                }
            }
        }
    }

    /**
     * "#f80" doubles each digit to ff, 88 and 00, giving (255,136,0). Other hex forms are parsed
     * as one integer, and text without '#' as a decimal integer. An empty or unparsable value,
     * including a name such as "red", gives black.
     */
    private Color parseColor(String colorStr) {
        try {
            if (colorStr.charAt(0) == '#') {
                colorStr = colorStr.substring(1);
                if (colorStr.length() == 3)
                    return new Color(Integer.parseInt(colorStr.substring(0, 1) +
                            colorStr.substring(0, 1), 16),
                            Integer.parseInt(colorStr.substring(1, 2) +
                                    colorStr.substring(1, 2), 16),
                            Integer.parseInt(colorStr.substring(2, 3) +
                                    colorStr.substring(2, 3), 16)
                    );
                else
                    return new Color(Integer.parseInt(colorStr, 16));
            } else {
                return new Color(Integer.parseInt(colorStr, 10));
            }
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            return Color.black;
        }
    }

    /**
     * Translates so layout coordinates map to x,y minus offset. It paints backgrounds, then text,
     * then underlines, so lines lie on top, then restores the translation and color. Text goes to
     * PDF as strings only when the static flag is set and the target is a PdfGraphics2D.
     */
    public void draw(Graphics2D g, float x, float y) {
        boolean toPDF = pdfRenderedAsText && g instanceof PdfGraphics2D;
        Color saveColor = g.getColor();
        g.translate(x, y - offset);
        drawTextBackground(g);
        drawText(g, toPDF, saveColor);
        drawUnderlines(g, saveColor);
        g.translate(-x, -y + offset);
        if (saveColor != null) g.setColor(saveColor);
    }

    protected void drawUnderlines(Graphics2D g, Color defaultColor) {
        // The stroke is set here and not restored by draw.
        g.setStroke(underlinestroke);
        for (LineX line : lines) {
            g.setColor(line.color != null ? line.color
                    : color != null ? color : defaultColor);
            g.draw(line);
        }
    }

    /**
     * Color is the chunk's foreground, then the renderer color, then the caller's saved color.
     * Outline mode fills the cached shapes. String mode draws the whole run in one call when
     * spacing is natural, or else each glyph's character slice at its own position.
     */
    protected void drawText(Graphics2D g, boolean asText, Color defaultColor) {
        for (GlyphRow row : rows) {
            for (Chunk ch : row) {
                try {
                    if (ch instanceof GlyphX) {
                        GlyphX gx = (GlyphX) ch;
                        g.setColor(gx.getForeground() != null
                                ? gx.getForeground()
                                : color != null ? color : defaultColor);
                        if (!asText) {
                            g.fill(gx.outlines);
                        } else {
                            int[] charmap = gx.vector.getGlyphCharIndices(0, gx.vector.getNumGlyphs(),
                                    new int[gx.vector.getNumGlyphs() + 1]);
                            // Sentinel entry so the last glyph's slice runs to the end: "abc" with
                            // three glyphs gives the map 0,1,2,3.
                            charmap[gx.vector.getNumGlyphs()] = gx.text.length();
                            g.setFont(gx.font);
                            if (characterSpacing == 1f && !alignment.equals(FILL))
                                g.drawString(gx.text, gx.getX(), gx.getY());
                            else
                                for (int i = 0; i < gx.vector.getNumGlyphs(); i++) {
                                    String piece = gx.text.substring(charmap[i], charmap[i + 1]);
                                    g.drawString(piece, gx.positions[i * 2], gx.positions[i * 2 + 1]);
                                }
                        }
                    }
                } catch (Exception e) {
                    // skip chunks that cannot be drawn
                }
            }
        }
    }

    /**
     * Each box is one line spacing tall and ends 2 × underlineOffset below the baseline: spacing
     * 14, offset 1.2 and baseline 40 cover 28.4 to 42.4. When an adjacent chunk on the same
     * baseline has an equal background, the box starts at that chunk's right edge, closing the gap
     * between them.
     */
    protected void drawTextBackground(Graphics2D g) {
        Chunk lastBgGlyph = null;
        for (GlyphRow row : rows) {
            for (Chunk gx : row) {
                try {
                    if (gx.getAttributes().getBackground() != null) {
                        g.setColor(gx.getAttributes().getBackground());
                        if (lastBgGlyph != null &&
                                lastBgGlyph.getAttributes().getBackground().
                                        equals(gx.getAttributes().getBackground()) &&
                                lastBgGlyph.getY() == gx.getY()) {
                            g.fill(new Rectangle2D.Float(
                                    lastBgGlyph.getX() + lastBgGlyph.getWidth(),
                                    gx.getY() - primaryFont.lineSpacing + underlineOffset * 2,
                                    gx.getX() + gx.getWidth() -
                                            (lastBgGlyph.getX() + lastBgGlyph.getWidth()),
                                    primaryFont.lineSpacing));
                        } else {
                            g.fill(new Rectangle2D.Float(gx.getX(),
                                    gx.getY() - primaryFont.lineSpacing + underlineOffset * 2,
                                    gx.getWidth(), primaryFont.lineSpacing));
                        }
                        lastBgGlyph = gx;
                    } else {
                        lastBgGlyph = null;
                    }
                } catch (Exception e) {
                    // skip chunks that cannot be drawn
                }
            }
        }
    }

    /**
     * The copy gets new lists that hold the same GlyphRow and LineX objects.
     */
    public Renderer copy() {
        Renderer copy = copyBase();
        copy.rows.addAll(rows);
        copy.lines.addAll(lines);
        return copy;
    }

    /**
     * Built with the no-argument constructor, so the copy has the default render context; scale,
     * fontScale and the font data are carried over, while margins is the same Insets object.
     */
    private Renderer copyBase() {
        Renderer copy = new Renderer();
        copy.offset = offset;
        copy.html = html;
        copy.primaryFont = primaryFont != null ? copy.new FontData(primaryFont) : null;
        copy.underline = underline;
        copy.color = color;
        copy.characterSpacing = characterSpacing;
        copy.allCaps = allCaps;
        copy.margins = margins;
        copy.width = width;
        copy.height = height;
        copy.underlineOffset = underlineOffset;
        copy.underlinestroke = underlinestroke;
        copy.alignment = alignment;
        copy.maxX = maxX;

        copy.layoutStart = layoutStart;
        copy.layoutStopped = layoutStopped;

        copy.scale = scale;
        copy.fontScale = fontScale;
        return copy;
    }

    /**
     * y is in draw coordinates and gets offset added to reach layout coordinates. Rows with a
     * baseline at or below it move to the copy, and underlines move when they lie 2 ×
     * underlineOffset or more below the cut. Returns null when layout was complete and nothing
     * moved.
     */
    public Renderer split(float y) {
        y += offset;
        Renderer copy = copyBase();
        copy.margins = new Insets(0, margins.left, margins.bottom, margins.right);

        Iterator<GlyphRow> iter = rows.iterator();
        while (iter.hasNext()) {
            GlyphRow row = iter.next();
            if (row.getY() >= y) {
                copy.rows.add(row);
                iter.remove();
            }
        }

        float ucut = y + (2 * underlineOffset);
        Iterator<LineX> iter2 = lines.iterator();
        while (iter2.hasNext()) {
            LineX line = iter2.next();
            if (line.getY1() >= ucut) {
                copy.lines.add(line);
                iter2.remove();
            }
        }
        if (!isIncomplete() && copy.rows.size() == 0) return null;
        // The copy resumes where layout stopped, or else at the first moved row.
        copy.layoutStart = layoutStopped > -1 ? layoutStopped : copy.rows.get(0).getIndex();
        copy.layoutStopped = -1;

        // With offset 0, y 100, top margin 5 and line spacing 14, y mod 14 is 2, so the copy's
        // offset grows by 100 − 5 − 2 = 93.
        copy.offset += (y - offset) - margins.top - (y % primaryFont.lineSpacing);
        return copy;
    }

    public float getAdjustedHeight() {
        return height - offset;
    }

    /**
     * Keeps the first given number of rows, drops underline segments at or below the first removed
     * row's baseline, and appends a bold-italic "..." to the last kept row. The count must be at
     * least one whenever truncation happens, since the row at count − 1 is read.
     */
    public void truncate(int lines) {
        if (rows.size() > lines) {
            float yMax = rows.get(lines).getY();
            while (rows.size() > lines) rows.remove(rows.size() - 1);
            for (int i = this.lines.size() - 1; i >= 0 &&
                    this.lines.get(i).getY1() >= yMax; i--)
                this.lines.remove(i);

            GlyphRow last = rows.get(lines - 1);
            // The ellipsis takes the index just past the row end and the last chunk's attributes,
            // so it keeps that chunk's color.
            GlyphX gx = new GlyphX(getBoldItalic().createGlyphVector(frc, "..."), getBoldItalic(), "...",
                    last.getEndIndex(), last.getEndIndex() + 1);
            gx.attributes = last.getAttributes();
            float x = last.getX() + last.getWidth(), y = last.getY();
            for (int n = 0; n < gx.positions.length - 2; n += 2) {
                gx.positions[n] += x;
                gx.positions[n + 1] += y;
            }
            last.add(gx);
            last.setWidth(gx.getWidth() + last.getWidth());

            height = last.getY() + primaryFont.descent;
            width = Math.max(width, last.getWidth());
            applyUpdatedGlyphPositions();
        }
    }

    /**
     * Returns the first row whose baseline is at or below y plus offset minus descent. With
     * baselines 12 and 26, descent 3 and offset 0, y 20 becomes 17 and gives row 1; past the last
     * row it returns -1.
     */
    public int getRowAt(float y) {
        y += offset;
        y -= primaryFont.descent;
        for (int i = 0; i < rows.size(); i++) {
            if (y <= rows.get(i).getY()) return i;
        }
        return -1;
    }

    /**
     * Shared by every Renderer; draw reads it to pick string output for PDF targets.
     */
    private static boolean pdfRenderedAsText = false;

    public static boolean isPdfRenderedAsText() {
        return pdfRenderedAsText;
    }

    public static void setPdfRenderedAsText(boolean _pdfRenderedAsText) {
        pdfRenderedAsText = _pdfRenderedAsText;
    }

}
