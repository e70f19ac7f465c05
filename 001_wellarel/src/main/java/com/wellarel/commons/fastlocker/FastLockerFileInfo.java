/*
 * Holds the metadata of one stored file and converts it to and from a single line of name=value
 * pairs. toString writes the set fields in a fixed order and the String constructor reads them
 * back by name, so clone is a round trip through that line. A runtime fault while reading is
 * caught and clears the parsed flag, which isValidData checks together with the file id and name.
 */
package com.wellarel.commons.fastlocker;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;

/**
 * Describes a file kept in the FastLocker. The server hands the descriptions out in their
 * serialized form ("name=value" pairs joined by '&amp;', values url-encoded, dates in
 * milliseconds), which {@link #toString()} writes and the String constructor reads.
 */
public class FastLockerFileInfo {

    private String fileId;
    private String fileName;
    private String fileDescription;
    private String historyNote;
    private String productName;
    private Integer productId;
    /**
     * A primitive, so it defaults to 0 and is written by toString even when never set.
     */
    private int sportId;
    private String seatActivationId;
    private Date dateCreated;
    private Date lastUpdate;
    /**
     * Starts true so instances built empty or through setters count as parsed; only the String
     * constructor can clear it.
     */
    private boolean parsed = true;

    public FastLockerFileInfo() {
    }

    /**
     * Reads a file description written by {@link #toString()}.
     *
     * @param serialized the serialized description
     */
    public FastLockerFileInfo(String serialized) {
        try {
            // Pairs are split on every '&'; encoded values hold '&' only as %26, so a value cannot
            // split a pair. A later duplicate name overwrites an earlier one.
            for (String pair : serialized.split("&")) {
                // A pair with no '=' gives -1 here; substring(0, -1) below then throws and the
                // catch marks the reading as failed, as it does for an empty input.
                int eq = pair.indexOf('=');
                String value = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                // Unknown names fall through the switch and are ignored.
                switch (pair.substring(0, eq)) {
                    case "fileId": fileId = value; break;
                    case "fileName": fileName = value; break;
                    case "fileDescription": fileDescription = value; break;
                    case "historyNote": historyNote = value; break;
                    case "productName": productName = value; break;
                    case "productId": productId = Integer.valueOf(value); break;
                    case "sportId": sportId = Integer.parseInt(value); break;
                    case "seatActivationId": seatActivationId = value; break;
                    case "dateCreated": dateCreated = new Date(Long.parseLong(value)); break;
                    case "lastUpdate": lastUpdate = new Date(Long.parseLong(value)); break;
                }
            }
        } catch (RuntimeException e) {
            // Fields read before the fault keep their values and the pairs after it are skipped,
            // so a partial object remains, which isValidData reports as invalid.
            parsed = false;
        }
    }

    /**
     * @return true if the description was read without fault and names a file
     */
    public boolean isValidData() {
        return parsed && fileId != null && fileName != null;
    }

    @Override
    public FastLockerFileInfo clone() {
        // The copy shares no Date objects with the original, since dates are rebuilt from their
        // milliseconds.
        return new FastLockerFileInfo(toString());
    }

    @Override
    public String toString() {
        // Example: fileId f1, fileName "a b.txt" and nothing else set gives
        // "fileId=f1&fileName=a+b.txt&sportId=0".
        StringBuilder buf = new StringBuilder();
        append(buf, "fileId", fileId);
        append(buf, "fileName", fileName);
        append(buf, "fileDescription", fileDescription);
        append(buf, "historyNote", historyNote);
        append(buf, "productName", productName);
        append(buf, "productId", productId);
        append(buf, "sportId", sportId);
        append(buf, "seatActivationId", seatActivationId);
        append(buf, "dateCreated", dateCreated != null ? dateCreated.getTime() : null);
        append(buf, "lastUpdate", lastUpdate != null ? lastUpdate.getTime() : null);
        return buf.toString();
    }

    private static void append(StringBuilder buf, String name, Object value) {
        // Null values are skipped entirely and '&' is added only before the second and later
        // pairs, so the output has no leading or doubled separators.
        if (value != null) {
            if (buf.length() > 0) {
                buf.append('&');
            }
            buf.append(name).append('=').append(URLEncoder.encode(value.toString(), StandardCharsets.UTF_8));
        }
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileDescription() {
        return fileDescription;
    }

    public void setFileDescription(String fileDescription) {
        this.fileDescription = fileDescription;
    }

    public String getHistoryNote() {
        return historyNote;
    }

    public void setHistoryNote(String historyNote) {
        this.historyNote = historyNote;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public int getSportId() {
        return sportId;
    }

    public void setSportId(int sportId) {
        this.sportId = sportId;
    }

    public String getSeatActivationId() {
        return seatActivationId;
    }

    public void setSeatActivationId(String seatActivationId) {
        this.seatActivationId = seatActivationId;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public Date getLastUpdate() {
        return lastUpdate;
    }
}
