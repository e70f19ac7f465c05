/*
 * Records one activation of a licensed seat on a machine: the seat it belongs to, the computer
 * name, the machine id, the activation and last-login dates, and an optional secret, all as XML
 * attributes. Values are set once, either by a constructor or by deserialization. There are no
 * setters, so they are only read afterwards.
 */
package com.wellarel.api.license.admin.xml;

import java.util.Date;

import org.simpleframework.xml.Attribute;

public class SeatActivation {

    /**
     * id is a String, unlike the int ids of the seat and product types.
     */
    @Attribute
    private String id;

    @Attribute
    private int licensedSeatId;

    @Attribute
    private String computerName;

    @Attribute
    private Date activateDate;

    /**
     * lastLogin and secret are optional attributes, so an activation with no last login or no
     * secret still reads from XML.
     */
    @Attribute(required = false)
    private Date lastLogin;

    @Attribute
    private String machineId;

    @Attribute(required = false)
    private String secret;

    @SuppressWarnings("unused")
    private SeatActivation() {
    }

    /**
     * Leaves secret null by delegating to the full constructor.
     */
    public SeatActivation(String id, int licensedSeatId, String computerName, Date activateDate, Date lastLogin, String machineId) {
        this(id, licensedSeatId, computerName, activateDate, lastLogin, machineId, null);
    }

    public SeatActivation(String id,
            int licensedSeatId,
            String computerName,
            Date activateDate,
            Date lastLogin,
            String machineId,
            String secret) {
        this.id = id;
        this.licensedSeatId = licensedSeatId;
        this.computerName = computerName;
        this.activateDate = activateDate;
        this.lastLogin = lastLogin;
        this.machineId = machineId;
        this.secret = secret;
    }

    public Date getActivateDate() {
        return this.activateDate;
    }

    public String getComputerName() {
        return this.computerName;
    }

    public String getId() {
        return this.id;
    }

    public int getLicensedSeatId() {
        return this.licensedSeatId;
    }

    public Date getLastLogin() {
        return this.lastLogin;
    }

    public String getMachineId() {
        return this.machineId;
    }

    public String getSecret() {
        return this.secret;
    }
    
}
