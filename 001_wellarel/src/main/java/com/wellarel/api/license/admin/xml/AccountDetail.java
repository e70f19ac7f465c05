/*
 * Holds one account's details for XML exchange through the Simple XML library, with identity tied
 * to the salesforceId field. When reading, the Simple framework fills the annotated fields after
 * creating the object through the private no-arg constructor. In code, the public constructors
 * build instances, and the shortest one fills in placeholder names. Equality and hashing both look
 * only at salesforceId, so sets and maps treat details with the same salesforceId as one entry.
 */
package com.wellarel.api.license.admin.xml;

import com.wellarel.commons.license.xml.SupportLevel;

import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * strict = false lets reading skip XML attributes and elements that have no matching field here.
 */
@Root(strict = false)
public class AccountDetail {
    @Attribute
    private int id;

    @Attribute
    private String salesforceId;

    @Attribute
    private String accountName;

    @Attribute
    private String organizationName;

    @Attribute(required = false)
    private Date lastUpdate;
    
    @Attribute(required = false)
    private SupportLevel supportLevel;

    @ElementList(entry = "accountProperty", required = false, type = AccountProperty.class)
    private List<AccountProperty> accountProperties;
    
    /**
     * Reserved for the Simple deserializer, which creates the object reflectively and then sets
     * the fields; nothing in code calls it.
     */
    @SuppressWarnings("unused")
    private AccountDetail() {
    }
    
    /**
     * Fills placeholder text: salesforceId "001X" gives accountName "Account (001X)" and
     * organizationName "Unknown", while lastUpdate, supportLevel and accountProperties stay null.
     */
    public AccountDetail(int id, String salesforceId) {
        this.id = id;
        this.accountName = String.format("Account (%s)", salesforceId);
        this.salesforceId = salesforceId;
        this.organizationName = "Unknown";
    }
    
    /**
     * Leaves accountProperties null; the seven-argument constructor chains here and then sets it.
     */
    public AccountDetail(int id, String salesforceId, String accountName, String organizationName, Date lastUpdate, SupportLevel supportLevel) {
        this.id = id;
        this.salesforceId = salesforceId;
        this.accountName = accountName;
        this.organizationName = organizationName;
        this.lastUpdate = lastUpdate;
        this.supportLevel = supportLevel;
        
    }

    public AccountDetail(int id, String salesforceId, String accountName, String organizationName, Date lastUpdate, SupportLevel supportLevel, List<AccountProperty> accountProperties) {
        this(id, salesforceId, accountName, organizationName, lastUpdate, supportLevel);
        this.accountProperties = accountProperties;
    }

    public String getAccountName() {
        return this.accountName;
    }


    public int getId() {
        return this.id;
    }

    public Date getLastUpdate() {
        return this.lastUpdate;
    }

    public String getOrganizationName() {
        return this.organizationName;
    }

    public String getSalesforceId() {
        return this.salesforceId;
    }
    
    public SupportLevel getSupportLevel() {
        return supportLevel;
    }

    public List<AccountProperty> getAccountProperties() {
        return accountProperties;
    }

    /**
     * Two details with the same salesforceId are equal even when their id, names or dates differ.
     */
    public boolean equals(Object obj) {
        return ((obj != null) && ((obj instanceof AccountDetail) && (((AccountDetail) obj).getSalesforceId().equals(this.salesforceId))));
    }

    public int hashCode() {
        return salesforceId.hashCode();
    }

}
