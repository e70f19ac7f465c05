/*
 * Represents one seat of a licensed product assigned to an account user, carrying its key,
 * quantity, activation count, status, product, sport, level, expiry, account id, optional support
 * level, roles and features for XML exchange. The main constructor stores its arguments and then
 * forces fixed values for one product; the shorter constructor passes a null support level.
 * Equality compares most stored fields, and hashing draws on a subset of them. Natural ordering is
 * by user name ignoring case, which is the order the seat list's sort relies on.
 */
package com.wellarel.api.license.admin.xml;

import com.wellarel.commons.dictionary.Product;
import com.wellarel.commons.dictionary.ProductLevel;
import com.wellarel.commons.dictionary.Sport;
import com.wellarel.commons.license.xml.Feature;
import com.wellarel.commons.license.xml.SupportLevel;

import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * strict = false lets reading skip XML content that has no matching field.
 */
@Root(strict = false)
public class LicensedProductSeat implements Comparable<LicensedProductSeat> {

    @Attribute
    private int id;

    @Attribute
    private int licensedProductId;

    @Attribute
    private int qty;
    
    @Attribute
    private int activationCount;

    @Attribute
    private boolean isActive;

    @Attribute
    private Product product;

    @Attribute
    private Sport sport;

    @Attribute
    private ProductLevel productLevel;

    @Attribute(required = false)
    private Date created;
    
    @Attribute(required = false)
    private Date modified;

    /**
     * user and key are elements rather than attributes, and both are required in the XML.
     */
    @Element
    private AccountUser user;

    @Element
    private String key;

    @Attribute
    private Date expires;

    @Attribute
    private int accountId;

    /**
     * Unlike in AccountDetail, supportLevel is an element here, not an attribute.
     */
    @Element(required = false)
    private SupportLevel supportLevel;

    @ElementList(entry = "role", required = false, type = RoleList.Role.class)
    private List<RoleList.Role> roles;

    @ElementList(entry = "feature", required = false, type = Feature.class)
    private List<Feature> features;

    /**
     * Used only by the Simple deserializer, which sets fields reflectively after creating the
     * object.
     */
    @SuppressWarnings("unused")
    private LicensedProductSeat() {
    }

    /**
     * Delegates with a null supportLevel.
     */
    public LicensedProductSeat(int id, int licensedProductId, AccountUser user, int qty, int activationCount, String key, boolean isActive, Product product, Sport sport, ProductLevel productLevel, Date expires, int accountId) {
        this(id, licensedProductId, user, qty, activationCount, key, isActive, product, sport, productLevel, expires, accountId, null);
    }

    public LicensedProductSeat(int id, int licensedProductId, AccountUser user, int qty, int activationCount, String key, boolean isActive, Product product, Sport sport, ProductLevel productLevel, Date expires, int accountId, SupportLevel supportLevel) {
        this.id = id;
        this.licensedProductId = licensedProductId;
        this.user = user;
        this.qty = qty;
        this.product = product;
        this.sport = sport;
        this.productLevel = productLevel;
        this.activationCount = activationCount;
        this.key = key;
        this.isActive = isActive;
        this.expires = expires;
        this.accountId = accountId;
        this.supportLevel = supportLevel;

        // Runs after all assignments, so it overrides the arguments: a FASTPLAN seat built with
        // key "ABC", qty 5 and activationCount 3 ends up with "NA", 1 and 1. Objects read from XML
        // skip this constructor and keep whatever the document holds.
        if (product == Product.FASTPLAN) {
            this.key = "NA";
            this.qty = 1;
            this.activationCount = 1;
            
        }
    }

    public int getActivationCount() {
        return this.activationCount;
    }

    public int getId() {
        return this.id;
    }

    public boolean isActive() {
        return this.isActive;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getLicensedProductId() {
        return this.licensedProductId;
    }

    public int getQty() {
        return this.qty;
    }

    public AccountUser getUser() {
        return this.user;
    }

    public Date getCreated() {
        return this.created;
    }

    public Date getModified() {
        return this.modified;
    }

    public Product getProduct() {
        return this.product;
    }

    public Sport getSport() {
        return this.sport;
    }

    /**
     * A missing part becomes an empty string, but the separating space stays: a null product with
     * a sport named "Soccer" gives " Soccer".
     */
    public String getProductDisplayName() {
        return String.format("%s %s", this.product != null ? this.product.getDisplayName() : "", sport != null ? sport.getName() : "");
    }

    public Date getExpires() {
        return this.expires;
    }

    /**
     * True only after the expiry instant has passed, measured against the clock at call time.
     */
    public boolean isExpired() {
        return (new Date()).after(this.expires);
    }

    public int getAccountId() {
        return this.accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public ProductLevel getProductLevel() {
        return this.productLevel;
    }

    public void setProductLevel(ProductLevel pl) {
        this.productLevel = pl;
    }

    public List<RoleList.Role> getRoles() {
        return this.roles;
    }

    public void setRoles(List<RoleList.Role> roles) {
        this.roles = roles;
    }

    public List<Feature> getFeatures() {
        return features;
    }

    public void setFeatures(List<Feature> features) {
        this.features = features;
    }

    public SupportLevel getSupportLevel() {
        return supportLevel;
    }

    public void setSupportLevel(SupportLevel supportLevel) {
        this.supportLevel = supportLevel;
    }

    /**
     * activationCount, expires and accountId take no part in equality, so seats that differ only
     * in those fields are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if ((o == null) || (getClass() != o.getClass())) return false;

        LicensedProductSeat that = (LicensedProductSeat) o;

        if (this.id != that.id) return false;
        if (this.isActive != that.isActive) return false;
        if (this.licensedProductId != that.licensedProductId) return false;
        if (this.qty != that.qty) return false;
        if (this.created != null ? !this.created.equals(that.created) : that.created != null) return false;
        if (!this.key.equals(that.key)) return false;
        if (this.modified != null ? !this.modified.equals(that.modified) : that.modified != null) return false;
        if (!this.user.equals(that.user)) return false;
        if (this.product != that.product) return false;
        if (this.sport != that.sport) return false;
        if (this.productLevel != that.productLevel) return false;
        if (!Objects.equals(roles, that.roles)) return false;
        if (!Objects.equals(features, that.features)) return false;
        if (this.supportLevel != that.supportLevel) return false;

        return true;
    }

    /**
     * Every field in the hash is also compared in equals, so equal seats always hash alike;
     * productLevel feeds only equals.
     */
    @Override
    public int hashCode() {
        int result = this.id;
        result = 31 * result + this.licensedProductId;
        result = 31 * result + this.qty;
        result = 31 * result + this.product.hashCode();
        result = 31 * result + this.sport.hashCode();
        result = 31 * result + (this.isActive ? 1 : 0);
        result = 31 * result + (this.created != null ? this.created.hashCode() : 0);
        result = 31 * result + (this.modified != null ? this.modified.hashCode() : 0);
        result = 31 * result + this.user.hashCode();
        result = 31 * result + this.key.hashCode();
        result = 31 * result + (roles != null ? roles.hashCode() : 0);
        result = 31 * result + (features != null ? features.hashCode() : 0);
        result = 31 * result + (supportLevel != null ? supportLevel.hashCode() : 0);

        return result;
    }

    /**
     * Upper-casing makes the order ignore case: "alice" sorts before "Bob" because "ALICE"
     * precedes "BOB", whereas a plain comparison would put "Bob" first since 'B' is below 'a'.
     */
    @Override
    public int compareTo(LicensedProductSeat lps) {
        return getUser().getUserName().toUpperCase().compareTo(lps.getUser().getUserName().toUpperCase());
    }

}
