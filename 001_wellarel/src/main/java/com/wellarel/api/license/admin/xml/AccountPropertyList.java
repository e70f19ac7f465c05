/*
 * Holds the account properties that the Simple framework reads from an accountProperties element,
 * and offers read-only list access plus a lookup by property key.
 */
package com.wellarel.api.license.admin.xml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "accountProperties", strict = false)
public class AccountPropertyList {
    /**
     * Inline entries sit directly under the root as accountProperty elements, and a document with
     * none of them is allowed.
     */
    @ElementList(inline = true, entry = "accountProperty", required = false, type = AccountProperty.class)
    private List<AccountProperty> accountProperties;

    @SuppressWarnings("unused") // Required by Simple serialization
    private AccountPropertyList() {
        accountProperties = new ArrayList<AccountProperty>();
    }

    public AccountPropertyList(List<AccountProperty> properties) {
        // Keeps the caller's list itself, not a copy; a null list makes every other method throw
        // NullPointerException.
        this.accountProperties = properties;
    }

    public List<AccountProperty> getAccountProperties() {
        // The view blocks writes through it but still shows later changes to the backing list.
        return Collections.unmodifiableList(accountProperties);
    }

    /**
     * @see java.util.List#isEmpty()
     */
    public boolean isEmpty() {
        return accountProperties.isEmpty();
    }

    /**
     * @see java.util.List#get(int)
     */
    public AccountProperty get(int index) {
        return accountProperties.get(index);
    }

    /**
     * @param propertyName property name
     * @return true if list contains a property with the specified name
     */
    public boolean contains(String propertyName) {
        // Scans in order and stops at the first key match; Objects.equals lets a null name match a
        // property whose key is null.
        for (AccountProperty property : accountProperties) {
            if (Objects.equals(property.getKey(), propertyName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @see java.util.List#iterator()
     */
    public Iterator<AccountProperty> iterator() {
        return accountProperties.iterator();
    }

    /**
     * @see java.util.List#size()
     */
    public int size() {
        return accountProperties.size();
    }
}
