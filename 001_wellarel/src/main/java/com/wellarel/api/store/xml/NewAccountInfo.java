/*
 * Carries the name, organization type and gender for a new account as required XML attributes, and
 * derives a display account name from them.
 */
package com.wellarel.api.store.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root
public class NewAccountInfo {
    @Attribute
    String name;
    
    @Attribute
    String organizationType;
    
    @Attribute
    String gender;

    
    public NewAccountInfo(String name, String orgType, String gender)
    {
        this.name = name;
        this.organizationType = orgType;
        this.gender = gender;
    }
    
    public String getName() {
        return name;
    }

    public String getOrganizationType() {
        return organizationType;
    }

    public String getGender() {
        return gender;
    }
    
    /**
     * Appends " - " and the first character of gender only when gender is non-empty. Name "Acme"
     * with gender "Female" gives "Acme - F", and a null or empty gender gives just "Acme".
     */
    public String getAccountName()
    {
        return String.format("%s%s", name, gender != null && gender.length() > 0 ? (" - " + gender.substring(0, 1)) : "");
    }
}
