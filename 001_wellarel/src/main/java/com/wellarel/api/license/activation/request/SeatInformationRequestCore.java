/*
 * Shared base for requests that describe the client machine: machine name, OS name and version,
 * screenH, screenV, screenDpi, product version and locale. It leaves getAction abstract, so each
 * concrete subclass still picks its action name while inheriting these getters and setters.
 */
package com.wellarel.api.license.activation.request;

public abstract class SeatInformationRequestCore extends AbstractActivationRequest {

    private String machineName;
    private String osName;
    private String osVersion;
    /**
     * screenH, screenV and screenDpi are primitives, so the no-arg constructor leaves them at 0, 0
     * and 0.0f rather than null, while the String fields start null.
     */
    private int screenH;
    private int screenV;
    private float screenDpi;
    private String productVersion;
    private String locale;

    protected SeatInformationRequestCore() {

    }

    /**
     * The order is machineName, osName, osVersion, screenH, screenV, screenDpi, productVersion,
     * locale. Subclasses map their own argument lists onto it. Neighbouring Strings, or the two
     * ints, can be swapped without a compile error, so check every super call when changing this
     * list.
     */
    protected SeatInformationRequestCore(String machineName, String osName, String osVersion, int screenH, int screenV,
            float screenDpi, String productVersion, String locale) {
        super();
        this.machineName = machineName;
        this.osName = osName;
        this.osVersion = osVersion;
        this.screenH = screenH;
        this.screenV = screenV;
        this.screenDpi = screenDpi;
        this.productVersion = productVersion;
        this.locale = locale;
    }

    @RequestParameter
    public String getMachineName() {
        return this.machineName;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    @RequestParameter
    public String getOsName() {
        return this.osName;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    @RequestParameter
    public String getOsVersion() {
        return this.osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    @RequestParameter
    public float getScreenDpi() {
        return this.screenDpi;
    }

    public void setScreenDpi(float screenDpi) {
        this.screenDpi = screenDpi;
    }

    @RequestParameter
    public int getScreenH() {
        return this.screenH;
    }

    public void setScreenH(int screenH) {
        this.screenH = screenH;
    }

    @RequestParameter
    public int getScreenV() {
        return this.screenV;
    }

    public void setScreenV(int screenV) {
        this.screenV = screenV;
    }

    @RequestParameter
    public String getProductVersion() {
        return this.productVersion;
    }

    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }

    @RequestParameter
    public String getLocale() {
        return this.locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }


}
