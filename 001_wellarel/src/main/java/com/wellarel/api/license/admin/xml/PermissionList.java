/*
 * Carries permission names as strings for XML, each in its own permission element under a
 * permissions root. The class offers list-style lookup over those names. The private constructor
 * starts an empty list for deserialization, while the public one stores the caller's list as it
 * is.
 */
package com.wellarel.api.license.admin.xml;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "permissions")
public class PermissionList {
    @ElementList(inline = true, entry = "permission", required = false, type = String.class)
    private List<String> permissions;

    @SuppressWarnings("unused")
    private PermissionList() {
        this.permissions = new ArrayList<>();
    }

    public PermissionList(List<String> permissions) {
        this.permissions = permissions;
    }

    /**
     * Returns the backing list itself, not a copy or a view.
     */
    public List<String> getPermissions() {
        return permissions;
    }

    public String get(int index) {
        return this.permissions.get(index);
    }

    /**
     * A non-String argument, including null, returns false without searching the list.
     */
    public boolean contains(Object o) {
        return o instanceof String && this.permissions.contains(o);
    }

    public boolean isEmpty() {
        return this.permissions.isEmpty();
    }

    public Iterator<String> iterator() {
        return this.permissions.iterator();
    }

    public int size() {
        return this.permissions.size();
    }

    /**
     * The array is sized to the list, so toArray fills it and returns that same array.
     */
    public String[] toArray() {
        return this.permissions.toArray(new String[this.size()]);
    }
}
