package com.wellarel.commons.statusbar;

//******************************************************************************
// CampaignProvider.java, provides the status bar with messages relevant to 
//                        the provider.
//*****************************************************************************
public interface CampaignProvider
{   
    //**************************************************************************
    // MessageAttributeEnum, enum object containing all of the allowed message
    //                       attribute types.
    //**************************************************************************
    public enum MessageAttributeEnum
    {
        ID,
        EXPIRATIONDATE,
        LAUNCHDATE,
        PRODUCT,
        PRODUCTLEVEL,
        SUPPORTLEVEL,
        MINVERSION,
        MAXVERSION,
        SALESFORCEID,
        SPORT,
        ORGANIZATIONNAME,
        DAYSBEFOREEXPIRATION
    };
    
    //***************************************************
    // getMessage, provide a message for the status bar
    //***************************************************
    public String getMessage();
    
    //***********************************************************
    // getMessageCount, return the message count for the status
    //                  bar.
    //***********************************************************
    public int getMessageCount();
}
