/*
 * Lets users send a support request to a support server, and sends trial and basic users to the
 * sport's help page instead. launchSupport picks the route. The constructor builds a modal form
 * prefilled from the License singleton, centres it and shows it, then blocks until the dialog is
 * hidden. The send button runs validateData, then sendSupportRequest, which POSTs the form plus
 * license details and reports success only on HTTP 200. A success message hides the dialog; a
 * failure message keeps it open so the user can retry.
 */
package com.wellarel.commons.support;

import com.wellarel.commons.dictionary.ProductLevel;
import com.wellarel.commons.license.License;
import com.wellarel.commons.license.LicenseManager;
import com.wellarel.commons.license.xml.SupportLevel;
import com.wellarel.commons.ui.HTMLLink;
import com.wellarel.commons.ui.layout.FlowPanel;
import com.wellarel.commons.ui.layout.JInsetPanel;
import com.wellarel.commons.ui.layout.LeftSidePanel;
import com.wellarel.commons.ui.layout.MatrixPanel;
import com.wellarel.commons.util.BrowserLauncher;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class FastSupportDialog extends JDialog
{
    /**
     * Localised texts and message patterns for every label, button and dialog message below,
     * loaded once per class.
     */
    private static ResourceBundle resourceBundle   = ResourceBundle.getBundle("com.wellarel.commons.support." +
                                                                              "Support");
    /**
     * Appended directly to the support server name from LicenseManager, so that name has to end
     * with whatever separator the URL needs.
     */
    public static final String    FASTSUPPORT_URL  = "postSupport.jsp";

    JButton                       okButton         = new JButton(resourceBundle.getString("close"));

    JButton                       supportButton    = new JButton(resourceBundle.getString("send.message"));

    /**
     * Text is set in the constructor from the support level; the label is hidden when the level
     * has no contact info.
     */
    JLabel label2 = new JLabel("");

    JLabel                        label4           = new JLabel(resourceBundle
                                                                   .getString("send.a.message.to.customer.support"));

    JTextField                    email            = new JTextField(20);

    JTextField                    name             = new JTextField(20);

    JTextField                    phone            = new JTextField(20);

    JTextArea                     description      = new JTextArea(10, 30);

    public static void launchSupport(Frame owner)
    {
        // TRIAL and BASIC levels get no form, only the help URL in the browser. Every other level
        // opens the dialog, whose constructor shows it itself.
        if(License.getInstance().getProductLevel().equals(ProductLevel.TRIAL)
                || License.getInstance().getProductLevel().equals(ProductLevel.BASIC))
        {
            BrowserLauncher.openURL(License.getInstance().getSport().getHelpUrl());
        }
        else
        {
            new FastSupportDialog(owner);
        }
    }

    public FastSupportDialog(Frame owner)
    {
        this(owner, null);
    }

    /**
     * A non-null descriptionMessage prefills the description area. Because the dialog is modal,
     * this constructor returns only after the dialog is hidden.
     */
    public FastSupportDialog(Frame owner, String descriptionMessage)
    {
        // Create a modal dialog to host the interface
        super(owner, resourceBundle.getString("fastsupport"), true);

        // Assemble the components we will include in the dialog
        description.setLineWrap(true);
        description.setWrapStyleWord(true);
        description.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

        if(descriptionMessage != null)
        {
            description.setText(descriptionMessage);
        }

        JScrollPane scrollingArea = new JScrollPane(description);

        // Add some actions for the buttons
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Hides rather than disposes, which lets the blocking setVisible(true) in the
                // constructor return.
                setVisible(false);
            }
        });

        supportButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Nothing is sent when validation fails; validateData has already shown the error.
                if(validateData())
                {
                    boolean success = sendSupportRequest(description.getText(), name.getText(), phone.getText(),
                            email.getText());

                    if(success)
                    {
                        JOptionPane.showMessageDialog(null, resourceBundle.getString("your.message.has.been.successfully" +
                                ".sent.to" +
                                ".fast.model" +
                                ".customer.support"), resourceBundle
                                .getString("messagesent"), JOptionPane.INFORMATION_MESSAGE);
                        setVisible(false);
                    }
                    else
                    {
                        // On failure the dialog stays open with the entered text intact, so the
                        // user can retry.
                        JOptionPane.showMessageDialog(null, resourceBundle.getString("an.error.occurred.while.trying" +
                                ".to" +
                                ".send" +
                                ".your.message.to.support.please.ensure.that.you.are.connected.to.the" +
                                ".internet"),
                                resourceBundle.getString("error"), JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        });

        // Set up convenient content text messages
        SupportLevel supportLevel = License.getInstance().getSupportLevel();
        
        // Levels whose value exceeds BUSINESSHOURS add the after-hours text as the third format
        // argument; other levels pass an empty string.
        String afterHours = (supportLevel.getValue() > SupportLevel.BUSINESSHOURS.getValue()) ? resourceBundle
                .getString("after.hours") : "";
        
        if(supportLevel.getContactInfo().length() > 0)
        {
            // Pattern arguments are {0} the level name, {1} the contact info and {2} the
            // after-hours text.
            label2.setText(MessageFormat.format(resourceBundle.getString("use.the.form.below.to.submit.your" +
                                    ".questions"),
                    supportLevel.getName(), supportLevel.getContactInfo(), afterHours));
        }
        else
        {
            label2.setVisible(false);
        }

        
        // Fill in some of the fields with user info
        name.setText(License.getInstance().getUser().getDisplayName());
        // Name and email come from the license; phone is left for the user to fill in.
        email.setText(License.getInstance().getEmail());

        // Requests the focus so that they can simply start typing
        name.requestFocusInWindow();
        name.selectAll();

        // Lay out the components
        String msg = MessageFormat.format(resourceBundle.getString("forum.link.msg"), License.getInstance()
                .getSport()
                .getHelpUrl());

        // The forum message is formatted with the sport's help URL, the same URL that trial and
        // basic users are sent to.
        HTMLLink link = new HTMLLink(msg);

        String logMeInMsg = resourceBundle.getString("logmein.link.msg");

        HTMLLink logMeInLink = new HTMLLink(logMeInMsg);

        JInsetPanel p = new LeftSidePanel(Integer.valueOf(0), Integer.valueOf(2),
                Boolean.valueOf(true), label2, Integer.valueOf(20), link, Integer.valueOf(10), logMeInLink, Integer.valueOf(10), label4, Integer.valueOf(10),
                new MatrixPanel(Integer.valueOf(3), Integer.valueOf(2), Integer.valueOf(2),
                        Integer.valueOf(2), resourceBundle.getString("name"), name, resourceBundle.getString("email"), email,
                        resourceBundle.getString("phone.optional"), phone), Integer.valueOf(10), scrollingArea,
                Integer.valueOf(10), new FlowPanel(Integer.valueOf(1), Integer.valueOf(10),
                        Integer.valueOf(10), supportButton, okButton));

        p.setInsets(5, 20, 20, 20);

        getContentPane().add(p);
        pack();

        // Center the window
        Rectangle screen = getGraphicsConfiguration().getBounds();

        // Centres on the screen of the dialog's own graphics configuration, and adding screen.x
        // and screen.y keeps it on that monitor. For example, a 400-wide dialog on a 1920-wide
        // screen at x=0 lands at x=760.
        setLocation(screen.x + (screen.width - getWidth()) / 2, screen.y + (screen.height - getHeight()) / 2);

        // Make the dialog visible
        setVisible(true);
    }

    /**
     * Checks only that email and description are non-empty, so whitespace counts as filled. Each
     * error pattern takes {0} as a prefix: empty for the first message and <br> after it. When
     * both fail, the result is "email error<br>description error", which the html.0 pattern wraps
     * into one HTML dialog.
     */
    private boolean validateData()
    {
        StringBuilder msg = new StringBuilder();
        boolean retValue = true;
        boolean first = true;

        if(email.getText().length() == 0)
        {
            msg.append(MessageFormat.format(resourceBundle.getString("0.you.must.specify.an.email.address"),
                    first ? "" : "<br>"));
            // Any later message now gets the <br> separator.
            first = false;
            retValue = false;
        }

        if(description.getText().length() == 0)
        {
            msg.append(MessageFormat.format(resourceBundle.getString("0.the.description.cannot.be.empty"),
                    first ? "" : "<br>"));
            first = false;
            retValue = false;

        }

        if(retValue == false)
        {
            JOptionPane.showMessageDialog(null, MessageFormat.format(resourceBundle.getString("html.0"), msg),
                    resourceBundle.getString("error"),
                    JOptionPane.ERROR_MESSAGE);
        }

        return retValue;
    }

    /**
     * Builds a plain-text body in which each value is bracketed by its label, e.g. "Name: X Name:
     * \n". The body mixes form fields with license details.
     */
    private boolean sendSupportRequest(String description, String name, String phone, String email)
    {
        boolean success = false;
        StringBuffer msg = new StringBuffer();

        msg.append("SalesForceID: ").append(License.getInstance().getSalesforceID()).append(" SalesForceID: \n");
        msg.append("ActivationId: ").append(License.getInstance().getActivationId()).append(" ActivationId: \n");
        msg.append("Name: ").append(name).append(" Name: \n");
        msg.append("UserName: ").append(License.getInstance().getUser().toString()).append(" UserName: \n");
        msg.append("Email: ").append(email).append(" Email: \n");
        msg.append("Phone: ").append(phone).append(" Phone: \n");
        msg.append("Description: ").append(description).append(" Description: \n");
        msg.append("Product: ").append(License.getInstance().getProduct().getName()).append(" Product: \n");
        msg.append("Version: ").append(License.getInstance().getVersion()).append(" Version: \n");
        msg.append("ProductLevel: ").append(License.getInstance().getProductLevel().name()).append(" ProductLevel: \n");
        msg.append("SupportLevel: ").append(License.getInstance().getSupportLevel().getName()).append(" SupportLevel: \n");

        OutputStreamWriter out = null;
        HttpURLConnection conn = null;

        try
        {
            // Any failure from here on, including a malformed URL, a refused connection or an I/O
            // error, is swallowed and leaves success false.
            URL url = new URL((LicenseManager.getInstance().getSupportServerName() + FASTSUPPORT_URL));
            conn = (HttpURLConnection) url.openConnection();

            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setAllowUserInteraction(false);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/octet-stream");

            // The writer uses the platform's default charset, though the body is declared as
            // octet-stream.
            out = new OutputStreamWriter(conn.getOutputStream());
            out.write(msg.toString());
            out.flush();
            
            conn.connect();

            int ret = conn.getResponseCode();
            // Only 200 counts; any other status, including other 2xx codes or redirects, is
            // reported as failure.
            success = (ret == HttpURLConnection.HTTP_OK);
        }
        catch (Exception e)
        {
        }
        finally
        {
            // Closes the writer before disconnecting; errors here are ignored, so they cannot
            // change the returned result.
            try
            {
                if(out != null)
                {
                    out.close();
                }

                if(conn != null)
                {
                    conn.disconnect();
                }
            }
            catch (Exception e)
            {
            }
        }

        return success;
    }
}
