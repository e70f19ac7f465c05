package com.wellarel.commons.text;

/**
 * Helpers for HTML text.
 */
public class HtmlUtils {

    /**
     * @param html HTML text
     * @return true if the text shows anything besides tags, white space and non-breaking spaces
     */
    public static boolean hasContent(String html) {
        if (html == null) return false;
        HtmlLexer lexer = new HtmlLexer(html);
        String tok;
        while ((tok = lexer.nextToken()) != null)
            if (!tok.startsWith("<") && HtmlLexer.filterAmp(tok).replace('\u00a0', ' ').trim().length() > 0)
                return true;
        return false;
    }
}
