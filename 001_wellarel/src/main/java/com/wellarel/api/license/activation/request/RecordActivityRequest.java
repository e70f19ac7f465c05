/*
 * Request for the record-activity action. It adds a numeric seat id and a client IP string to the
 * machine and display values held by SeatInformationRequestCore.
 */
package com.wellarel.api.license.activation.request;

public class RecordActivityRequest extends SeatInformationRequestCore {

    public static final String RECORD_ACTIVITY = "record-activity";

    /**
     * Primitive int, so a request made with the public no-arg constructor reports seat id 0 rather
     * than null.
     */
    private int seatId;
    private String clientIp;

    public RecordActivityRequest() {

    }

    /**
     * seatId and clientIp stay here, and the remaining eight values go to the superclass
     * constructor in its own order.
     */
    public RecordActivityRequest(int seatId, String clientIp, String machineName, String osName, String osVersion,
                                 int screenH, int screenV,
                                 float screenDpi, String productVersion, String locale) {
        super(machineName, osName, osVersion, screenH, screenV, screenDpi, productVersion, locale);
        this.seatId = seatId;
        this.clientIp = clientIp;
    }

    @RequestParameter
    public int getSeatId() {
        return this.seatId;
    }

    public void setSeatId(int seatId) {
        this.seatId = seatId;
    }

    @RequestParameter
    public String getClientIp() {
        return this.clientIp;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    @RequestParameter
    @Override
    public String getAction() {
        return RECORD_ACTIVITY;
    }
}
