/*
 * Request for the fastlocker-get-file action, identifying a file by id, product and sport, plus
 * the DataFormat wanted. The format is kept as an enum and exposed twice. getFormat sends its
 * constant name as a parameter, while getFormatData hands the enum itself to
 * ClientSupportAPI.getFastLockerFile, which sets it on the downloaded response.
 */
package com.wellarel.api.license.client.request;

import com.wellarel.api.service.DataFormat;

public class FastLockerGetFileRequest extends AbstractClientRequest {

    public static final String FASTLOCKER_GET_FILE = "fastlocker-get-file";
    private String fileId;
    private String product;
    private String sport;
    private DataFormat format;

    protected FastLockerGetFileRequest() {
    }

    public FastLockerGetFileRequest(String fileId, String product, String sport, DataFormat format) {
        this.fileId = fileId;
        this.product = product;
        this.sport = sport;
        this.format = format;
    }

    @RequestParameter
    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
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

    /**
     * Calls name() on the stored enum, so a format must be set before this getter is used.
     */
    @RequestParameter
    public String getFormat() {
        return format.name();
    }

    /**
     * Upper-cases the text before Enum.valueOf, so lower- or mixed-case constant names are
     * accepted; an unknown name throws IllegalArgumentException.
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
        return FASTLOCKER_GET_FILE;
    }
}
