/*
 * Request for the fastlocker-save-file action. It uploads a file's bytes with its name, UID, size,
 * description, history note, product, sport and DataFormat, each a required request parameter.
 * ClientSupportAPI.saveFastLockerFile turns it into an HTTP entity and wraps that entity for
 * progress reporting before posting.
 */
package com.wellarel.api.license.client.request;

import com.wellarel.api.service.DataFormat;

public class FastLockerSaveFileRequest extends AbstractClientRequest {

    public static final String FASTLOCKER_SAVE_FILE = "fastlocker-save-file";

    private String fileName;
    private String fileUID;
    private int size;
    private byte[] data;
    private String description;
    private String historyNote;
    private String product;
    private String sport;
    private DataFormat format;

    /**
     * Leaves data and format null and size zero, so a format must be set before getFormat is
     * called.
     */
    protected FastLockerSaveFileRequest() {
    }

    public FastLockerSaveFileRequest(
            String fileName,
            String fileUID,
            byte[] data,
            String description,
            String historyNote,
            String product,
            String sport,
            DataFormat format
    ) {
        this.fileName = fileName;
        this.fileUID = fileUID;
        // Size is taken from the array length here, so data must not be null; a 2048-byte array
        // gives a size of 2048.
        this.size = data.length;
        this.data = data;
        this.description = description;
        this.historyNote = historyNote;
        this.product = product;
        this.sport = sport;
        this.format = format;
    }

    @RequestParameter
    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @RequestParameter
    public String getFileUID() {
        return fileUID;
    }

    public void setFileUID(String fileUID) {
        this.fileUID = fileUID;
    }

    /**
     * Size is stored separately from data. setData does not update it, so replacing the bytes
     * needs a matching setSize call to keep the two consistent.
     */
    @RequestParameter
    public int getSize() {
        return size;
    }

    public void setSize(int fileLength) {
        this.size = fileLength;
    }

    @RequestParameter
    public byte[] getData() {
        return data;
    }

    /**
     * Stores the array reference as given, so later changes to the caller's array show up in this
     * request.
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    @RequestParameter
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @RequestParameter
    public String getHistoryNote() {
        return historyNote;
    }

    public void setHistoryNote(String historyNote) {
        this.historyNote = historyNote;
    }

    @RequestParameter
    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    @RequestParameter
    public String getSport() {
        return sport;
    }

    public void setSport(String sport) {
        this.sport = sport;
    }

    @RequestParameter
    public String getFormat() {
        return format.name();
    }

    /**
     * Uses the same case-insensitive Enum.valueOf conversion as FastLockerGetFileRequest; an
     * unrecognized name throws IllegalArgumentException.
     */
    public void setFormat(String format) {
        this.format = DataFormat.valueOf(format.toUpperCase());
    }

    public DataFormat getFormatData() {
        return format;
    }

    public void setFormatData(DataFormat format) {
        this.format = format;
    }

    @RequestParameter
    @Override
    public String getAction() {
        return FASTLOCKER_SAVE_FILE;
    }
}
