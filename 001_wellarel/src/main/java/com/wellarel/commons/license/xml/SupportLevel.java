package com.wellarel.commons.license.xml;

import com.wellarel.commons.license.LicenseStrings;

import org.simpleframework.xml.Root;

/**
 * The Support Level element of a License describes the service level the user is
 * entitled to.
 */

@Root( name = "supportLevel" )
public enum SupportLevel 
{
   NONE(LicenseStrings.getString("none"), 0, ""),  //$NON-NLS-1$
   EMAIl(LicenseStrings.getString("email"), 1, ""),  //$NON-NLS-1$
   BUSINESSHOURS(LicenseStrings.getString("business.hours"), 2, LicenseStrings.getString("businessHoursContact")),  //$NON-NLS-1$//$NON-NLS-2$
   S365_24_7(LicenseStrings.getString("365.24.7"), 3, LicenseStrings.getString("365-24-7-Contact")),  //$NON-NLS-1$//$NON-NLS-2$
   PLATINUM(LicenseStrings.getString("platinum"), 4, LicenseStrings.getString("platinumContact")), //$NON-NLS-1$ //$NON-NLS-2$
   UNSPECIFIED(LicenseStrings.getString("unspecified"), -1, ""); //$NON-NLS-1$

   private final String name;
   private final int value;
   private final String contactInfo;
   
 private SupportLevel(String name, int value, String contactInfo)
 {
    this.name = name;
    this.value = value;
    this.contactInfo = contactInfo;
 }
 
 @Override
public final String toString()
 {
    return name;
 }
 
 /**
 * @return the name
 */
public final String getName()
{
   return name;
}

/**
 * @return the value
 */
public final int getValue()
{
   return value;
}

/**
 * @return the contactInfo
 */
public final String getContactInfo()
{
   return contactInfo;
}

public static final SupportLevel getByOrdinal(int ordinal)
 {
    for(SupportLevel level : values())
    {
       if(level.ordinal() == ordinal)
       {
          return level;
       }
    }
    return UNSPECIFIED;
 }
}
