/*
 * Loads status bar campaign messages from an XML document at a file path or URL, keeps those whose
 * attributes match the current date, license, application version and sport, and hands them out
 * one at a time in rotation. The constructor does all the work: it reads the document, checks each
 * message element's attributes in turn, and adds each surviving element, serialized and wrapped in
 * an HTML body, to the messages list. getMessage and getMessageCount only read that list
 * afterwards, with getMessage advancing messageIndex. If reading fails, the list keeps only the
 * messages added before the failure, so an unreadable source leaves the provider with no messages.
 */
package com.wellarel.commons.statusbar;

import com.wellarel.commons.Commons;
import com.wellarel.commons.dictionary.ProductLevel;
import com.wellarel.commons.license.License;
import com.wellarel.commons.license.xml.SupportLevel;

import java.io.File;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.dom4j.tree.DefaultAttribute;

//******************************************************************************
// XMLCampaignProvider, campaign provider who takes in an xml input for
//                      campaign messages.
//*****************************************************************************
public class XMLCampaignProvider implements CampaignProvider
{
    //*************************************************************
    // messages, list of strings containing all status bar messages
    //*************************************************************
    private List<String> messages = new ArrayList<String>();
    //*******************************************
    // messageIndex, index of the current message
    //*******************************************
    private int messageIndex = -1;

    //*********************************************************
    // XMLCampaignProvider, constructor which needs a file or 
    //                      URL that points to the appropriate
    //                      xml file.
    //
    // @param url The location of the campaign xml
    //***********************************************************
    public XMLCampaignProvider(String url)
    {
        // The false argument makes the reader non-validating, so the document is parsed without
        // being checked against a schema or DTD.
        SAXReader reader = new SAXReader(false);
        
        try
        {
            // Do not resolve external entities or DTDs from the campaign source
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // setFeature throws a SAXException if the underlying parser does not recognize a
            // feature; the outer catch takes it, and the provider ends up with no messages.
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

            Document doc = null;
            
            if (url.startsWith("file://"))
            {
                doc = reader.read(new File(url.substring(7)));
            }
            else
            {
                // Any other string is treated as a URL; a malformed one throws and leaves the list
                // empty.
                doc = reader.read(new URL(url));
            }
            
            //*******************************************
            // Parse the xml file retrieved by the URL
            //*******************************************
            DateFormat df = new SimpleDateFormat("yyyy/MM/dd");
            
            // Only direct children of the root named "message" are considered, in document order,
            // and that order is the rotation order of getMessage.
            for (Iterator iter = doc.getRootElement().elementIterator("message"); iter.hasNext(); )
            {
                Element element = (Element)iter.next();
                
                // Every attribute acts as a filter and all of them must pass; a message with no
                // attributes is always kept.
                boolean includeMessage = true;
                
                for (Iterator attrIter = element.attributeIterator(); attrIter.hasNext(); )
                {
                    // This cast sits outside the per-attribute try, so if it failed, the outer
                    // catch would end parsing for all remaining messages.
                    DefaultAttribute attr = (DefaultAttribute)attrIter.next();
                    
                    String name  = attr.getName();
                    String value = attr.getValue();
                    
                    try
                    {
                        // Matching ignores case, so an attribute written "launchDate" selects
                        // LAUNCHDATE; a name with no matching constant throws and excludes the
                        // message through the catch below.
                        MessageAttributeEnum filterType = MessageAttributeEnum.valueOf(name.toUpperCase());
                        
                        // ID has no case here, so an id attribute passes without affecting the
                        // result.
                        switch (filterType)
                        {
                            case EXPIRATIONDATE:
                                // The date parses to local midnight at the start of that day, so a
                                // message stops showing once that midnight has passed, and it is
                                // not shown on the expiration day itself.
                                Date expDate = df.parse(value);
                                
                                if (expDate.before(new Date()))
                                {
                                    // exclude since expiration date has passed
                                    includeMessage = false;
                                }
                                break;
                            case LAUNCHDATE:
                                Date launchDate = df.parse(value);
                                
                                // With the launch date at midnight, the message first appears at
                                // the start of the launch day.
                                if (launchDate.after(new Date()))
                                {
                                    // exclude since launch date hasn't occured
                                    includeMessage = false;
                                }
                                break;
                            case PRODUCTLEVEL:
                                // The list filters all work the same way: a comma-separated value
                                // is assumed to fail until one entry matches the license, so
                                // "BASIC, PRO" passes if the licensed level is either one.
                                String[] productLevels = value.split(",");
                                
                                includeMessage = false;
                                
                                for (int i = 0; i < productLevels.length; ++i)
                                {
                                    // An entry that names no ProductLevel constant throws, and the
                                    // catch then excludes the message even if a later entry would
                                    // have matched.
                                    ProductLevel productLevel = ProductLevel.valueOf(productLevels[i].trim().toUpperCase());
                                    
                                    if (License.getInstance().getProductLevel() == productLevel)
                                    {
                                        includeMessage = true;
                                        break;      // break out of the for loop since we found an inclusion
                                    }
                                }
                                break;
                            case SUPPORTLEVEL:
                               String[] supportLevels = value.split(",");
                               
                               includeMessage = false;
                               
                               for (int i = 0; i < supportLevels.length; ++i)
                               {
                                   // Unknown support level names throw in the same way and exclude
                                   // the message.
                                   SupportLevel supportLevel = SupportLevel.valueOf(supportLevels[i].trim().toUpperCase());
                                   
                                   if (License.getInstance().getSupportLevel() == supportLevel)
                                   {
                                       includeMessage = true;
                                       break;       // break out of the for loop since we found an inclusion
                                   }
                               }
                               break;
                            case PRODUCT:
                                String products[] = value.split(",");
                                
                                includeMessage = false;
                                
                                for (int i = 0; i < products.length; ++i)
                                {
                                    String product = products[i].trim();

                                    // The comparison ignores case and surrounding spaces, since
                                    // each entry was trimmed.
                                    if (License.getInstance().getProductName().equalsIgnoreCase(product))
                                    {
                                        includeMessage = true;
                                        break;      // break out of the for loop since we found an inclusion
                                    }
                                } 
                                break;
                            case MINVERSION:
                                // Make sure that we are at the required application version
                                String[] myVersion = Commons.getVersion().split("\\.");
                                String[] minVersion = value.split("\\.");
                                
                                // Segments are compared left to right and the first unequal pair
                                // decides. With version "2.3.1" and minimum "2.4", 2 equals 2,
                                // then 3 is less than 4, so the message is excluded. Only the
                                // segments present in both strings are compared, so "2.3" against
                                // a minimum of "2.3.5" passes.
                                for (int i = 0; i < myVersion.length && i < minVersion.length; ++i)
                                {
                                    // A non-numeric segment makes parseInt throw, which excludes
                                    // the message.
                                    if (Integer.parseInt(myVersion[i].trim()) > Integer.parseInt(minVersion[i].trim()))
                                    {
                                        break;
                                    }
                                    else if (Integer.parseInt(myVersion[i].trim()) < Integer.parseInt(minVersion[i].trim()))
                                    {
                                        // This case never sets includeMessage to true; it relies
                                        // on the loop below having stopped at the first false, so
                                        // it only runs while the message is still included.
                                        includeMessage = false;
                                        break;
                                    }
                                }
                                break;
                            case MAXVERSION:
                                // We are using a version greater than the max version (invalid)
                                myVersion = Commons.getVersion().split("\\.");
                                String[] maxVersion = value.split("\\.");
                                
                                // This mirrors the minimum check with the comparison reversed:
                                // "3.1" against a maximum of "3.0.9" is excluded at the second
                                // segment, since 1 is greater than 0.
                                for (int i = 0; i < myVersion.length && i < maxVersion.length; ++i)
                                {
                                    if (Integer.parseInt(myVersion[i].trim()) < Integer.parseInt(maxVersion[i].trim()))
                                    {
                                        break;
                                    }
                                    else if (Integer.parseInt(myVersion[i].trim()) > Integer.parseInt(maxVersion[i].trim()))
                                    {
                                        includeMessage = false;
                                        break;
                                    }
                                }
                                break;
                            case SALESFORCEID:
                                String[] salesForceIds = value.split(",");
                                
                                includeMessage = false;
                                
                                for (int i = 0; i < salesForceIds.length; ++i)
                                {
                                    String salesForceId = salesForceIds[i].trim();
                                    
                                    // The license value is compared ignoring case against each
                                    // trimmed entry.
                                    if (License.getInstance().getSalesforceID().equalsIgnoreCase(salesForceId))
                                    {
                                        includeMessage = true;
                                        break;      // break out of the for loop since we found an inclusion
                                    }
                                }
                                break;
                            case ORGANIZATIONNAME:
                                String[] organizationNames = value.split(",");
                                
                                includeMessage = false;
                                
                                for (int i = 0; i < organizationNames.length; ++i)
                                {
                                    String organizationName = organizationNames[i].trim();
                                    
                                    // The organization names are matched exactly, apart from case
                                    // and the spaces trimmed from each entry.
                                    if (License.getInstance().getOrganization().equalsIgnoreCase(organizationName))
                                    {
                                        includeMessage = true;
                                        break;      // break out of the for loop since we found an inclusion
                                    }
                                }
                                
                                break;
                            case SPORT:
                                String[] sports = value.split(",");
                                
                                includeMessage = false;
                                
                                for (int i = 0; i < sports.length; ++i)
                                {
                                    String sport = sports[i].trim();
                                    
                                    // The current sport is compared through its string form, so
                                    // the entries must spell that form, apart from case.
                                    if (Commons.getSport().toString().equalsIgnoreCase(sport))
                                    {
                                        includeMessage = true;
                                        break;      // break out of the for loop since we found an inclusion
                                    }
                                }
                                
                                break;
                            case DAYSBEFOREEXPIRATION:
                                int daysBeforeExpiration = Integer.parseInt(value);
                                
                                Calendar cal = Calendar.getInstance();
                                Calendar expirationCal = Calendar.getInstance();
                                
                                expirationCal.setTime(License.getInstance().getExpiration());
                                // Subtracting the day count gives the start of the display window.
                                // For a license expiring on the 30th with a value of 10, the
                                // window opens on the 20th: on the 15th the message is excluded,
                                // and on the 25th it is shown. Nothing closes the window, so it
                                // stays open after expiration.
                                expirationCal.add(Calendar.DATE, -1 * daysBeforeExpiration);
                                
                                if (expirationCal.after(cal)) { includeMessage = false; }
                                
                                break;
                        }
                        
                        // Stopping at the first failed filter means each later case only runs
                        // while the message is still included, which the version cases depend on.
                        if (!includeMessage)
                        {
                            break;  // break out of the for loop to the next message
                        }
                    }
                    catch (Exception e)
                    {
                        // Any failure inside a filter excludes the message, including unknown
                        // attribute names, unparseable dates or numbers, and unknown enum names.
                        includeMessage = false;
                        break;  // the value is not an allowed one
                    }
                }
                
                //*****************************************************************
                // Add the message if it was not filtered by one of the attributes
                //*****************************************************************
                if (includeMessage) { messages.add("<html><body>" + element.asXML() + "</body></html>"); }
            }
        }
        catch (Exception e)
        {
        }
    }
    
    //*****************************************
    // getMessage, retrieve the current message
    //*****************************************
    public String getMessage()
    {
        // messageIndex starts at -1, so the first call returns element 0, and the modulo wraps it
        // around: with three messages, the calls return 0, 1, 2, 0 and so on.
        if (messages.size() > 0)
        {
            // advance the message to the next in the list
            return messages.get(messageIndex = (messageIndex + 1) % messages.size());
        }
        else
        {
            // Callers get null when no message survived filtering or the document could not be
            // read, so they should check getMessageCount or handle null.
            return null;
        }
    }

    //*******************************************
    // getMessageCount, return the message count
    //*******************************************
    public int getMessageCount()
    {
        // The count is fixed once the constructor finishes, since nothing else adds to or removes
        // from the list.
        return messages.size();
    }
}
