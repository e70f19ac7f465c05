/*
 * Maps a roles XML element whose role children sit inline, with no wrapping element, into a list
 * of Role values.
 */
package com.wellarel.api.license.admin.xml;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "roles")
public class RoleList {
    @ElementList(inline = true, entry = "role", required = false, type = Role.class)
    private List<Role> roles;

    /**
     * The private no-arg constructor starts the list empty rather than null.
     */
    @SuppressWarnings("unused")
    private RoleList() {
        this.roles = new ArrayList<>();
    }

    public List<Role> getRoles() {
        return roles;
    }

    /**
     * A role (e.g. product user, account admin) a user has in an account.
     */
    public static class Role {
        @Attribute
        private int id;

        @Attribute
        private String name;

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        @Override
        public boolean equals(Object o) {
            // Roles are equal when both id and name match, and Objects.equals lets a null name
            // match another null name.
            return (o instanceof Role) && this.id == ((Role) o).id && Objects.equals(this.name, ((Role) o).name);
        }

        @Override
        public int hashCode() {
            // Hashes id and name together, the same fields that equals compares.
            return Objects.hash(this.id, this.name);
        }
    }
}
