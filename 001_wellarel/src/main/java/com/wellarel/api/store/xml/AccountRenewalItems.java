/*
 * Carries one account's renewal items plus a status code and an optional message, mapped to and
 * from XML by the Simple XML framework. Because the root is not strict, unknown elements and
 * attributes are ignored on read.
 */
package com.wellarel.api.store.xml;

import java.util.ArrayList;
import java.util.Collection;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class AccountRenewalItems {
    
    @Attribute(required = false)
    String salesforceId;
            
    /**
     * Items appear inline as repeated renewalItem elements with no wrapper. The list starts empty,
     * so the getter returns a non-null collection unless the setter replaces it.
     */
    @ElementList( entry = "renewalItem", inline = true, required = false, type=RenewalItem.class)
    Collection<RenewalItem> renewalItems = new ArrayList<RenewalItem>();
                
    /**
     * This attribute is required, unlike the others, so XML that lacks it fails to deserialize.
     */
    @Attribute
    int status;
            
    @Attribute(required = false)
    String message;

    public String getSalesforceId() {
        return salesforceId;
    }

    public void setSalesforceId(String salesforceId) {
        this.salesforceId = salesforceId;
    }

    public Collection<RenewalItem> getRenewalItems() {
        return renewalItems;
    }

    public void setRenewalItems(Collection<RenewalItem> renewalItems) {
        this.renewalItems = renewalItems;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
    
    
}
