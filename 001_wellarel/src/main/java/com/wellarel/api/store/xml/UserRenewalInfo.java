/*
 * Bundles what a renewal view needs for one user: optional user details, a default account id, the
 * user's accounts, renewal items, and a status code with an optional message, all mapped to XML by
 * Simple XML. The root is not strict, so unknown XML is ignored on read, and status is the only
 * required value.
 */
package com.wellarel.api.store.xml;

import com.wellarel.api.identity.xml.UserDetails;
import com.wellarel.api.license.admin.xml.AccountDetail;

import java.util.Collection;
import java.util.LinkedList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class UserRenewalInfo {
   
	/**
	 * Written as a nested element rather than an attribute; it may be absent, which leaves this
	 * field null.
	 */
	@Element(required=false)
	UserDetails userDetails;
	
    @Attribute(required = false)
    String defaultSalesForceAccountId;
    
    /**
     * Accounts appear inline as repeated accountDetail elements. The list starts empty, so the
     * getter is non-null unless the setter passes null.
     */
    @ElementList( entry = "accountDetail", inline = true, required = false, type=AccountDetail.class)
    Collection<AccountDetail> userAccounts = new LinkedList<AccountDetail>();
    
    @Attribute
    int status;
    
    @Attribute(required = false)
    String message;
    
   
    /**
     * Uses the same inline, optional form as userAccounts, with renewalItem as the entry name and
     * an empty starting list.
     */
    @ElementList( entry = "renewalItem", inline = true, required = false, type=RenewalItem.class)
    Collection<RenewalItem> renewalItems = new java.util.LinkedList<RenewalItem>();

    public String getDefaultSalesForceAccountId() {
        return defaultSalesForceAccountId;
    }

    public UserDetails getUserDetails() {
        return userDetails;
    }

    public void setUserDetails(UserDetails userDetails) {
        this.userDetails = userDetails;
    }

    public void setDefaultSalesForceAccountId(String defaultSalesForceAccountId) {
        this.defaultSalesForceAccountId = defaultSalesForceAccountId;
    }

    public Collection<AccountDetail> getUserAccounts() {
        return userAccounts;
    }

    public void setUserAccounts(Collection<AccountDetail> userAccounts) {
        this.userAccounts = userAccounts;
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

    public Collection<RenewalItem> getRenewalItems() {
        return renewalItems;
    }

    public void setRenewalItems(Collection<RenewalItem> renewalItems) {
        this.renewalItems = renewalItems;
    }
    
    
}
