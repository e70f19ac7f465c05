package com.wellarel.commons.statusbar;

import com.wellarel.commons.util.HTTPUtils;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ResourceBundle;

//******************************************************************************
// XMLStandardCampaignProvider, a Campaign Provider that accesses the campaign
//                              xml file from the campaign server.
//*****************************************************************************
public class XMLStandardCampaignProvider extends XMLCampaignProvider
{
    private static ResourceBundle resourceBundle = ResourceBundle.getBundle("com.wellarel.commons.statusbar." +
                                                                            "Statusbar");

    // the wellarel.server.url setting, when a run sets it, replaces the campaign server
    private static String         campaignServerURL  = System.getProperty("wellarel.server.url",
                                                                          resourceBundle.getString("http.download." +
                                                                               "fastmodeltechnologies." +
                                                                               "com.campaign")) + "/";
    private static String         campaignFileName   = resourceBundle.getString("campaign.xml");
    
    //****************************************************************************
    // XMLStandardCampaignProvider, no arg constructor that uses constant values
    //                              for the dynamic campaign xml to use and snaps
    //                              the xml from the web-enabled server.
    //****************************************************************************
    public XMLStandardCampaignProvider()
    {
        super(fetchServerFile());
    }
    
    //******************************************************************************
    // fetchServerFile, returns a string representing the location of the xml file
    //******************************************************************************
    private static String fetchServerFile()
    {   
        String localFileName = System.getProperty("user.dir") + "/" + campaignFileName;
        
        //**************************
        // Retrieve the content
        //**************************
        try
        {
            String serverCampaign = HTTPUtils.fetchContent(campaignServerURL + campaignFileName);
        
            //************************************
            // Now write it to the local location
            //************************************
            BufferedWriter out = new BufferedWriter(new FileWriter(localFileName));
    
            try
            {
                out.write(serverCampaign);
            }
            finally
            {
                out.close();
            }
        }
        catch (IOException e)
        {
            // Handle error by giving a log to the users
            System.out.println(resourceBundle.getString("exception"));
        }
        
        return "file://" + localFileName;
    }
}
