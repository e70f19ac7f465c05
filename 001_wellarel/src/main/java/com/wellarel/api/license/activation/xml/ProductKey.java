/*
 * One product key with its account, product, sport and expiry, mapped to XML attributes. Each
 * getter is marked with RequestObject.RequestParameter. Keys sort by key text ignoring case, and
 * ProductKeysList uses that order when it sorts a list it is given.
 */
package com.wellarel.api.license.activation.xml;

import com.wellarel.api.webapi.RequestObject;

import java.util.Date;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root
public class ProductKey implements Comparable<ProductKey> {

    @Attribute
    private int id;
    @Attribute
    private String accountName;
    @Attribute
    private int accountId;
    @Attribute
    private String productName;
    @Attribute
    private String sportName;
    @Attribute
    private String key;
    /**
     * All seven attributes are required, so every field, including expires, must be set before the
     * object is written.
     */
    @Attribute
    private Date expires;

    /**
     * Simple needs this public no-arg constructor to create the object before it fills in the
     * attributes.
     */
    public ProductKey() {
        // empty constructor for XML deserialization
    }

    public ProductKey(int id, String accountName, int accountId, String productName, String sportName, String key, Date expires) {
        this.id = id;
        this.accountName = accountName;
        this.accountId = accountId;
        this.productName = productName;
        this.sportName = sportName;
        this.key = key;
        this.expires = expires;
    }

    @RequestObject.RequestParameter
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @RequestObject.RequestParameter
    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    @RequestObject.RequestParameter
    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    @RequestObject.RequestParameter
    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    @RequestObject.RequestParameter
    public String getSportName() {
        return sportName;
    }

    public void setSportName(String sportName) {
        this.sportName = sportName;
    }

    @RequestObject.RequestParameter
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @RequestObject.RequestParameter
    public Date getExpires() {
        return expires;
    }

    public void setExpires(Date expires) {
        this.expires = expires;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ProductKey that = (ProductKey) o;
        return key.equals(that.key);
    }

    @Override
    public int compareTo(ProductKey o) {
        return getKey().toUpperCase().compareTo(o.getKey().toUpperCase());
    }
}
