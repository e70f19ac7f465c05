/*
 * Tests HtmlLexer's token stream and its static helpers. Tokens are tags, words, whitespace runs
 * and entities, each with the offset where it starts; the lexer reads forward and backward, jumps
 * with reset and steps back with pushBack. The helpers split tag attributes and CSS, decode
 * entities, and tell whether HTML shows any content.
 */
package com.wellarel.commons.text;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class HtmlLexerTest {
    /**
     * The offsets in the expected lists index into this string; the double space after Hi and the
     * newline before end each form a single whitespace token.
     */
    private static final String HTML = "<p style='margin:0'>Hi  &amp; <b>bold</b>\n end</p>";

    @Test
    void readsTokensForwardAndBack() {
        HtmlLexer lexer = new HtmlLexer(HTML);
        List<String> forward = new ArrayList<String>();
        String tok;
        while ((tok = lexer.nextToken()) != null)
            forward.add(tok + "@" + lexer.lastTokenPosition());
        assertEquals("[<p style='margin:0'>@0, Hi@20,  @22, &amp;@24,  @29, <b>@30, bold@33, </b>@37,  @41, end@43, </p>@46]",
                forward.toString());

        List<String> back = new ArrayList<String>();
        // Reading backward from the end, currentPosition after each step is the start of that
        // token, so inserting at the front rebuilds the forward list.
        while ((tok = lexer.nextTokenReverse()) != null)
            back.add(0, tok + "@" + lexer.currentPosition());
        assertEquals(forward, back);

        // Offset 33 is where bold starts, so reading resumes there.
        lexer.reset(33);
        assertEquals("bold", lexer.nextToken());
        assertEquals("</b>", lexer.nextToken());
        lexer.pushBack();                                   // read </b> again
        // pushBack moves the cursor back to the start of </b>, at 37.
        assertEquals(37, lexer.currentPosition());
        assertEquals("bold", lexer.nextTokenReverse());
        lexer.reset(0);
        assertEquals(33, lexer.getLastCursor());            // where the last read left the cursor
        lexer.pushBack();
        assertEquals(37, lexer.currentPosition());
    }

    @Test
    void readsAttributesEntitiesAndContent() {
        // The tag name comes first in the map with no attribute name, and an unquoted value such
        // as a is accepted.
        Map<String, String> attributes = HtmlLexer.lexAttributes("<span style=\"color:#ff0000; background-color: #00ff00;\" class=a>");
        assertEquals("{=span, style=color:#ff0000; background-color: #00ff00;, class=a}", attributes.toString());
        // The style value splits on ';' into trimmed property names and values.
        assertEquals("{color=#ff0000, background-color=#00ff00}", HtmlLexer.lexCSSAttributes(attributes.get("style")).toString());
        // A self-closing tag with a ${} value still gives two entries: the name and start.
        assertEquals(2, HtmlLexer.lexAttributes("<compTime start='${now}'/>").size());
        // Named and numeric entities are both decoded; &nbsp; becomes a non-breaking space.
        assertEquals("a\u00a0<b> & \u00e9", HtmlLexer.filterAmp("a&nbsp;&lt;b&gt; &amp; &#233;"));

        // Whitespace, &nbsp; and tags alone count as no content, and null is accepted.
        assertFalse(HtmlUtils.hasContent("<html>&nbsp;"));
        assertFalse(HtmlUtils.hasContent("<p> \n</p><br/>"));
        assertFalse(HtmlUtils.hasContent(null));
        assertTrue(HtmlUtils.hasContent("<p>&nbsp;x</p>"));
    }
}
