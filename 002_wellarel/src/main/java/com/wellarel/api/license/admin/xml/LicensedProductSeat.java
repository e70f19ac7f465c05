/*
 * Represents one licensed product seat as the Simple framework reads or writes it in XML: ids,
 * quantity, activation count, product, sport and level, the holding user, a key, an expiry, and
 * optional roles, features and support level. Construction forces fixed values for FASTPLAN seats.
 * Equality and hashing cover a chosen subset of the fields. Natural ordering sorts seats by user
 * name ignoring case, and the seat list relies on that when it sorts.
 */
package com.wellarel.api.license.admin.xml;

import com.wellarel.commons.dictionary.Product;
import com.wellarel.commons.dictionary.ProductLevel;
import com.wellarel.commons.dictionary.Sport;
import com.wellarel.commons.license.xml.Feature;

import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * strict = false lets the XML carry elements and attributes that this class does not map.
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

    /**
     * created and modified are optional in XML and are set only by deserialization, since no
     * constructor or setter assigns them.
     */
    @Attribute(required = false)
    private Date created;

    @Attribute(required = false)
    private Date modified;

    /**
     * user and key are required elements; equals, hashCode and compareTo dereference user, and
     * equals and hashCode dereference key.
     */
    @Element
    private AccountUser user;

    @Element
    private String key;

    /**
     * Required attribute, and isExpired reads it without a null check.
     */
    @Attribute
    private Date expires;

    @Attribute
    private int accountId;

    @Element(required = false)
    private SupportLevel supportLevel;

    @ElementList(entry = "role", required = false, type = RoleList.Role.class)
    private List<RoleList.Role> roles;

    @ElementList(entry = "feature", required = false, type = Feature.class)
    private List<Feature> features;

    @SuppressWarnings("unused")
    // Empty constructor required by Simple serialization
    private LicensedProductSeat() {
    }

    public LicensedProductSeat(int id, int licensedProductId, AccountUser user, int qty, int activationCount,
                               String key, boolean active, Product product, Sport sport, ProductLevel productLevel,
                               Date expires, int accountId) {
        // Delegates with a null supportLevel.
        this(id, licensedProductId, user, qty, activationCount, key, active, product, sport, productLevel, expires, accountId, null);
    }

    public LicensedProductSeat(int id, int licensedProductId, AccountUser user, int qty, int activationCount,
                               String key, boolean active, Product product, Sport sport, ProductLevel productLevel,
                               Date expires, int accountId, SupportLevel supportLevel) {
        this.id = id;
        this.licensedProductId = licensedProductId;
        this.user = user;
        this.qty = qty;
        this.product = product;
        this.sport = sport;
        this.productLevel = productLevel;
        this.activationCount = activationCount;
        this.key = key;
        this.isActive = active;
        this.expires = expires;
        this.accountId = accountId;
        this.supportLevel = supportLevel;

        // FASTPLAN seats ignore the passed key, qty and activationCount: a FASTPLAN seat built
        // with qty 5 ends with key "NA", qty 1 and activationCount 1.
        if (this.product == Product.FASTPLAN) {
            this.key = "NA";
            this.qty = 1;
            this.activationCount = 1;
        }
    }

    public int getActivationCount() {
        return activationCount;
    }

    public int getId() {
        return id;
    }

    public boolean isActive() {
        return isActive;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getLicensedProductId() {
        return licensedProductId;
    }

    public int getQty() {
        return qty;
    }

    public AccountUser getUser() {
        return user;
    }

    public Date getCreated() {
        return created;
    }

    public Date getModified() {
        return modified;
    }

    public Product getProduct() {
        return product;
    }

    public Sport getSport() {
        return sport;
    }

    public String getProductDisplayName() {
        // A missing product or sport becomes an empty string while the separating space stays, so
        // a null product with a sport named X gives " X".
        return String.format("%s %s", product != null ? product.getDisplayName() : "",
                sport != null ? sport.getName() : "");
    }

    public Date getExpires() {
        return expires;
    }

    public boolean isExpired() {
        // Compares against the current time on each call; a seat whose expiry equals the current
        // millisecond is not yet expired, and a null expiry throws NullPointerException.
        return new Date().after(expires);
    }

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public ProductLevel getProductLevel() {
        return productLevel;
    }

    public void setProductLevel(ProductLevel productLevel) {
        this.productLevel = productLevel;
    }

    public List<RoleList.Role> getRoles() {
        return roles;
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

    @SuppressWarnings({"SimplifiableIfStatement", "RedundantIfStatement"})
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires an exact class match, so an instance of a subclass never equals a
        // LicensedProductSeat.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        LicensedProductSeat that = (LicensedProductSeat) o;

        // activationCount, expires and accountId take no part in equality, so two seats that
        // differ only in those fields are equal.
        if (id != that.id) {
            return false;
        }
        if (isActive != that.isActive) {
            return false;
        }
        if (licensedProductId != that.licensedProductId) {
            return false;
        }
        if (qty != that.qty) {
            return false;
        }
        if (created != null ? !created.equals(that.created) : that.created != null) {
            return false;
        }
        // key and user are compared without null checks, so a null key or user on this seat throws
        // NullPointerException.
        if (!key.equals(that.key)) {
            return false;
        }
        if (modified != null ? !modified.equals(that.modified) : that.modified != null) {
            return false;
        }
        if (!user.equals(that.user)) {
            return false;
        }
        if (product != that.product) {
            return false;
        }
        if (sport != that.sport) {
            return false;
        }
        if (productLevel != that.productLevel) {
            return false;
        }
        if (!Objects.equals(roles, that.roles)) {
            return false;
        }
        if (!Objects.equals(features, that.features)) {
            return false;
        }
        if (supportLevel != that.supportLevel) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier hash over the fields that equals uses, minus productLevel;
        // leaving a field out still keeps equal seats hashing equal. product, sport, user and key
        // are dereferenced directly and throw NullPointerException when null.
        int result = id;
        result = 31 * result + licensedProductId;
        result = 31 * result + qty;
        result = 31 * result + product.hashCode();
        result = 31 * result + sport.hashCode();
        result = 31 * result + (isActive ? 1 : 0);
        result = 31 * result + (created != null ? created.hashCode() : 0);
        result = 31 * result + (modified != null ? modified.hashCode() : 0);
        result = 31 * result + user.hashCode();
        result = 31 * result + key.hashCode();
        result = 31 * result + (roles != null ? roles.hashCode() : 0);
        result = 31 * result + (features != null ? features.hashCode() : 0);
        result = 31 * result + (supportLevel != null ? supportLevel.hashCode() : 0);
        return result;
    }


    @Override
    public int compareTo(LicensedProductSeat o) {
        // Orders by user name after upper-casing both, so "alice" sorts before "Bob", where a
        // plain comparison would put "Bob" first. Two seats of the same user compare as 0 even
        // when equals says they differ.
        return this.getUser().getUserName().toUpperCase().compareTo(o.getUser().getUserName().toUpperCase());
    }
}
