package com.wellarel.commons.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * Utility methods for fetching http data
 */
public class HTTPUtils {

    /** Resource bundle for contants used in this class */
    private static ResourceBundle resourceBundle = ResourceBundle.getBundle("com.wellarel.commons.util.Util");

    /** The date of the last http request, if available, in miliseconds */
    private static long lastServerTime = 0L;

    /* Fetching raw byte data =================================================== */
    /**
     * Gets the byte contents of a website normally represented as am inputstream
     * @param url The url to fetch
     * @param size The byte size of the data
     * @return byte array of content
     */
    public static byte[] fetchRaw(String url, int size)
            throws IOException {
        URLConnection connect = new URL(url).openConnection();
        // getDate gives 0 when the response has no Date header.
        HTTPUtils.lastServerTime = connect.getDate();
        InputStream is = connect.getInputStream();
        return fetchRaw(is, size);
    }

    /**
     * Gets the byte contents of a stream
     * @param is The input stream to read
     * @param size The byte size of the data
     * @return byte array of content
     */
    public static byte[] fetchRaw(InputStream is, int size)
            throws IOException {
        byte[] data = new byte[size];
        int n = 0;
        int i = 0;
        // read may return fewer bytes than asked, so it loops until size bytes arrive or the
        // stream ends; anything after size is left unread.
        while (n < size && (i = is.read(data, n, size - n)) != -1) {
            n += i;
        }
        // A stream that ends early is an error rather than a short array.
        if (n != size) {
            throw new IOException("wrong # of bytes: " + n + "/" + size);
        }
        return data;
    }

    /* Fetching as list ======================================================= */
    /**
     * Returns a list of the individual lines in a text file
     * @param url The file to load
     * @param ignoreComments - whether to skip comment lines
     */
    public static List<String> fetchContentAsList(String url, boolean ignoreComments) {
        List<String> fileLines = new ArrayList<String>();
        String fileContent = null;
        try { 
            fileContent = HTTPUtils.fetchContent(url);
        } catch (IOException e) {
            // A failed fetch yields null, not an empty list, so callers must check for it.
            return null;
        }
        // Splitting on both \n and \r drops blank lines.
        StringTokenizer lines = new StringTokenizer(fileContent, "\n\r", false);
        while (lines.hasMoreTokens()) {
            String line = lines.nextToken().trim();
            // Lines are trimmed first, so indented "#" and "//" lines are skipped too.
            if (   ignoreComments
                   && (   line.startsWith("#")
                          ||line.startsWith("//"))) {
                continue;
            }
            fileLines.add(line);
        }

        return fileLines;
    }

    /* Fetching as Text ======================================================= */

    /**
     * Gets the contents of a plain text webpage
     * @param url The url of the textfile
     * @return String representation of the textfiles contents.
     */
    public static String fetchContent(String url)
            throws IOException {
        URLConnection connect = new URL(url).openConnection();
        HTTPUtils.lastServerTime = connect.getDate();
        InputStream is = connect.getInputStream();

        return fetchContent(is);
    }

    /**
     * Gets the contents of a plain text webpage
     * @param is inputstream of the textfile
     * @return String representation of the textfiles contents.
     */
    public static String fetchContent(InputStream is)
            throws IOException {

        StringBuffer sb = new StringBuffer();

        // Decodes with the platform default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        String s = null;
        while ((s = reader.readLine()) != null) {
            // Line endings become "\n", and the last line also gets one.
            sb.append(s).append("\n");
        }
        reader.close();
        is.close();

        return sb.toString();
    }

    public static String urlEncode(Object o) {
        if (o == null) {
            return "";
        }
        final String in = o instanceof String ? (String) o : o.toString();
        final StringBuffer sb = new StringBuffer(in.length() + 20);  // a little extra space should be ok
        final byte[] bytes = in.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF maps negative UTF-8 bytes to 128..255, so each byte of a
            // multi-byte character is escaped on its own, e.g. "é" (bytes C3 A9) becomes "%C3%A9"
            // and a space becomes "%20".
            final char c = (char) (bytes[i] & 0xFF);
            // Encode chars that are not in the unreserved list
            if (    (c < 0x80 && Character.isLetterOrDigit(c))
                      || Character.toString(c).matches("[\\-_\\.~]")) {
                sb.append(c);
            } else {
                sb.append(String.format("%%%02X", (int) c));
            }
        }
        return sb.toString();
    }

}
