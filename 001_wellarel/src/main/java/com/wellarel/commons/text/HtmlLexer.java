package com.wellarel.commons.text;

import org.apache.commons.lang.StringEscapeUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits HTML text into tokens, forwards or backwards from a cursor. A token is a whole tag
 * ("&lt;...&gt;"), a word (the characters up to the next white space or tag, entities kept as
 * written) or " " for a run of white space.
 */
public class HtmlLexer {
    private static final Pattern ATTRIBUTE = Pattern.compile(
            "([^\\s=/>]+)(?:\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+)))?");

    private final CharSequence text;
    private int cursor = 0;
    private int tokenStart = -1, tokenEnd = -1;
    private boolean reversed;

    public HtmlLexer(CharSequence text) {
        this.text = text;
    }

    /**
     * Read the token at the cursor and move the cursor past it.
     *
     * @return the token, or null at the end of the text
     */
    public String nextToken() {
        int length = text.length();
        if (cursor >= length) return null;
        int end = cursor;
        char c = text.charAt(end);
        if (c == '<') {
            while (end < length && text.charAt(end++) != '>') ;
        } else if (Character.isWhitespace(c)) {
            while (end < length && Character.isWhitespace(text.charAt(end))) end++;
        } else {
            while (end < length && !Character.isWhitespace(c = text.charAt(end)) && c != '<') end++;
        }
        return read(cursor, end, false);
    }

    /**
     * Read the token that ends at the cursor and move the cursor back to its start.
     *
     * @return the token, or null at the start of the text
     */
    public String nextTokenReverse() {
        if (cursor <= 0) return null;
        int start = cursor - 1;
        char c = text.charAt(start);
        if (c == '>') {
            while (start > 0 && text.charAt(start) != '<') start--;
        } else if (Character.isWhitespace(c)) {
            while (start > 0 && Character.isWhitespace(text.charAt(start - 1))) start--;
        } else {
            while (start > 0 && !Character.isWhitespace(c = text.charAt(start - 1)) && c != '>') start--;
        }
        return read(start, cursor, true);
    }

    private String read(int start, int end, boolean reverse) {
        tokenStart = start;
        tokenEnd = end;
        reversed = reverse;
        cursor = reverse ? start : end;
        String token = text.subSequence(start, end).toString();
        return Character.isWhitespace(token.charAt(0)) ? " " : token;
    }

    /** @return the cursor position */
    public int currentPosition() {
        return cursor;
    }

    /** @return the position where the last token read starts */
    public int lastTokenPosition() {
        return tokenStart;
    }

    /** @return where the last read left the cursor, whatever reset was called since */
    public int getLastCursor() {
        return reversed ? tokenStart : tokenEnd;
    }

    /** @param position the new cursor position */
    public void reset(int position) {
        cursor = position;
    }

    /**
     * Undo the last read: the cursor goes back to where it was before it.
     */
    public void pushBack() {
        cursor = reversed ? tokenEnd : tokenStart;
    }

    /**
     * @param word a word token
     * @return the word with its character entities (&amp;amp;, &amp;nbsp;, &amp;#160; ...) decoded
     */
    public static String filterAmp(String word) {
        return StringEscapeUtils.unescapeHtml(word);
    }

    /**
     * @param tag a start tag such as &lt;span style='color:#ff0000;'&gt;
     * @return the tag's attributes by name, in order, with the tag name under the key ""
     */
    public static Map<String, String> lexAttributes(String tag) {
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        Matcher m = ATTRIBUTE.matcher(tag);
        int from = tag.startsWith("</") ? 2 : 1;
        if (m.find(from)) attributes.put("", m.group(1));
        while (m.find()) {
            String value = m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4);
            attributes.put(m.group(1), value != null ? value : "");
        }
        return attributes;
    }

    /**
     * @param style a CSS declaration list such as "color:#ff0000; background-color:#ffffff"
     * @return the declared values by property name, in order
     */
    public static Map<String, String> lexCSSAttributes(String style) {
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        for (String declaration : style.split(";")) {
            int colon = declaration.indexOf(':');
            if (colon > 0)
                attributes.put(declaration.substring(0, colon).trim(), declaration.substring(colon + 1).trim());
        }
        return attributes;
    }
}
