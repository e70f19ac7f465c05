/*
 * Request for the activate-seat action. It holds a product key, a user id and password, a sport, a
 * machine id and a secret key, on top of the machine, OS, screen, product version and locale
 * values that live in SeatInformationRequestCore. The full constructor sends those shared values
 * up to the superclass and keeps the rest in its own fields. The protected no-arg constructor
 * leaves the String fields null and the numbers zero. The getters and setters read and write the
 * fields directly.
 */
package com.wellarel.api.license.activation.request;

public class ActivateSeatRequest extends SeatInformationRequestCore {
    public static final String ACTIVATE_SEAT = "activate-seat";

    private String sport;
    private String key;
    private String userId;
    private String password;
    private String machineId;
    private String secretKey;

    @SuppressWarnings("unused")
    protected ActivateSeatRequest() {

    }

    /**
     * Here productVersion is the fourth argument and locale the last, but the superclass
     * constructor takes them in a different order. Most of the arguments are Strings, so swapping
     * two neighbours still compiles without any error.
     */
    public ActivateSeatRequest(String key, String userId, String password, String productVersion,
                               String sport, String machineName, String machineId, String osName, String osVersion,
                               int screenH, int screenV,
                               float screenDpi, String secretKey, String locale) {
        super(machineName, osName, osVersion, screenH, screenV, screenDpi, productVersion, locale);
        this.key = key;
        this.userId = userId;
        this.password = password;
        this.sport = sport;
        this.machineId = machineId;
        this.secretKey = secretKey;
    }

    @RequestParameter
    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @RequestParameter
    public String getMachineId() {
        return this.machineId;
    }

    public void setMachineId(String machineId) {
        this.machineId = machineId;
    }

    @RequestParameter
    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @RequestParameter
    public String getSport() {
        return this.sport;
    }

    public void setSport(String sport) {
        this.sport = sport;
    }

    @RequestParameter
    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @RequestParameter
    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    @RequestParameter
    @Override
    public String getAction() {
        // Returns the constant whatever the fields hold, so every instance reports activate-seat.
        return ACTIVATE_SEAT;
    }
}
