/*
 * Adds a read-everything method to BufferedReader.
 */
package com.wellarel.commons.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

public class TextReader extends BufferedReader {
    public TextReader(Reader in) {
        super(in);
    }

    public TextReader(Reader in, int sz) {
        super(in, sz);
    }

    /**
     * Joins lines with \n and drops the final line terminator, so "a\r\nb\n" gives "a\nb"; empty
     * input returns null.
     */
    public String readText() throws IOException {
        String result = null;
        for (String line = null; (line=readLine()) != null;) {
            if (result == null) {
                result = line;
            } else {
                result += "\n" + line;
            }
        }
        return result;
    }
}
