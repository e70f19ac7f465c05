/*
 * Wraps a list of account users for XML, written as repeated UserAccount elements directly under
 * the root with no wrapper. The public constructor sorts the given list in place by AccountUser's
 * natural order. A list read from XML keeps document order, because deserialization goes through
 * the private constructor, which does no sorting.
 */
package com.wellarel.api.license.admin.xml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class AccountUserList {
    @ElementList(inline = true, entry = "UserAccount", required = false, type = AccountUser.class)
    private List<AccountUser> accountUsers;

    @SuppressWarnings("unused")
    private AccountUserList() {
        this.accountUsers = new ArrayList<AccountUser>();
    }

    /**
     * Collections.sort reorders the caller's own list, since the reference is stored rather than
     * copied.
     */
    public AccountUserList(List<AccountUser> accountUsers) {
        this.accountUsers = accountUsers;
        Collections.sort(this.accountUsers);
    }

    /**
     * Returns the backing list itself, so changes made through it change this object.
     */
    public List<AccountUser> getAccountUsers() {
        return this.accountUsers;
    }

    public AccountUser get(int index) {
        return this.accountUsers.get(index);
    }

    public int hashCode() {
        return this.accountUsers.hashCode();
    }

    /**
     * Compares element by element in list order, so the same users in a different order are not
     * equal.
     */
    public boolean equals(Object o) {
        if (o != null) {
            if (o instanceof AccountUserList) {
                return this.accountUsers.equals(((AccountUserList) o).accountUsers);
            }
        }
        return false;
    }

    public boolean isEmpty() {
        return this.accountUsers.isEmpty();
    }

    public Iterator<AccountUser> iterator() {
        return this.accountUsers.iterator();
    }

    public int size() {
        return this.accountUsers.size();
    }
    
    

}
