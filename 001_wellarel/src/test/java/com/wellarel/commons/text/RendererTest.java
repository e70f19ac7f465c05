/*
 * Lays out a short HTML fragment at a fixed width of 400 and checks the rows it yields. Each row's
 * text is rebuilt by joining the text of its glyph chunks, with a space for every other chunk,
 * then trimmed, so the checks see words and line breaks rather than positions. It also checks bold
 * attributes, the vertical order of rows and the total height, then draws once onto an image to
 * run the painting code.
 */
package com.wellarel.commons.text;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Font;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class RendererTest {

    @Test
    void laysOutHtmlInRows() {
        Renderer renderer = new Renderer();
        renderer.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 12));
        renderer.setWidth(400);
        renderer.setHtml("<p style=\"margin:0\">one <b>two</b><p style=\"margin:0\">three<br/>four &amp; a"
                + " very long line that has to wrap before the edge of the box</p>");
        renderer.layout(1000);

        List<String> rows = new ArrayList<String>();
        for (Renderer.GlyphRow row : renderer.rows) {
            StringBuilder text = new StringBuilder();
            for (Chunk chunk : row)
                text.append(chunk instanceof Renderer.GlyphX ? ((Renderer.GlyphX) chunk).text : " ");
            rows.add(text.toString().trim());
        }
        assertEquals("one two", rows.get(0));
        assertEquals("three", rows.get(1));
        assertTrue(rows.get(2).startsWith("four & a very long line"), rows.get(2));
        assertEquals(4, rows.size());                          // the long line wraps once
        // Chunk 2 of the first row is expected to be "two", after "one" and a non-glyph chunk, and
        // it carries the bold from the b tag.
        assertTrue(renderer.rows.get(0).get(2).getAttributes().isBold());
        assertTrue(renderer.rows.get(3).getY() > renderer.rows.get(2).getY());
        assertTrue(renderer.getHeight() > 3 * renderer.getLineSpacing());
        renderer.draw(new BufferedImage(400, 100, BufferedImage.TYPE_INT_RGB).createGraphics(), 0, 0);
    }
}
