/*
 * Shows HTML status messages in a bevelled strip, clears them after a timeout and falls back to a
 * campaign message. showMessage puts text in the read-only pane and arms a one-shot Swing timer.
 * When the timer fires, clearMessage replaces the text with the campaign's message (or nothing)
 * and rearms the timer with the current default timeout, so the campaign text is re-read on every
 * later expiry. Links in the shown HTML open in the system browser when clicked.
 */
package com.wellarel.commons.statusbar;

import com.wellarel.commons.ui.Colors;
import com.wellarel.commons.ui.layout.JInsetPanel;
import com.wellarel.commons.util.BrowserLauncher;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JTextPane;
import javax.swing.Timer;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

//******************************************************************************
// StatusBar, Provides an status bar with a campaign available
//******************************************************************************
public class StatusBar extends JInsetPanel
{
    private CampaignProvider campaign;
    /**
     * Default timeout in milliseconds; it also seeds the timer's delay, because this field is
     * initialised before messageTimer.
     */
    private int statusMessageTimeout = 30000;
    private JTextPane message = new JTextPane();
        
    //*****************************************************************
    // messageTimer, clears the shown message once its timeout expires
    //*****************************************************************
    private Timer messageTimer = new Timer(statusMessageTimeout, new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            clearMessage();
        }
    });

    //***************
    // StatusBar
    //***************
    public StatusBar()
    {
        super(new BorderLayout());
        setInsets(1);
        setBorder(BorderFactory.createRaisedBevelBorder());
        setBackground(Colors.medium);
        
        message.setBackground(Colors.light);
        message.setBorder(BorderFactory.createLoweredBevelBorder());
        message.setEditable(false);
        message.setFocusable(false);
        message.setContentType("text/html");
        // Only ACTIVATED events (clicks) open the link; hover ENTERED and EXITED events are
        // ignored.
        message.addHyperlinkListener(new HyperlinkListener()
        {
            public void hyperlinkUpdate(HyperlinkEvent e)
            {
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
                {
                    BrowserLauncher.openURL(e.getURL().toString());
                }
            }
        });
        
        add(message, BorderLayout.CENTER);
        
        // One-shot: each expiry runs clearMessage once, and only an explicit restart rearms the
        // timer.
        messageTimer.setRepeats(false);
    }
        
    public synchronized void showMessage(String msg, int timeout)
    {
        if (messageTimer.isRunning()) { messageTimer.stop(); }
        message.setText(msg);
        // restart() uses the initial delay, so setting it on each call gives each message its own
        // timeout; for example, showMessage(msg, 5000) clears after 5 s.
        messageTimer.setInitialDelay(timeout);
        messageTimer.restart();
    }
    
    public void showMessage(String msg)
    {
        showMessage(msg, statusMessageTimeout);
    }
    
    public void clearMessage()
    {
        if (messageTimer.isRunning()) { messageTimer.stop(); }
        message.setText("");
        if (campaign != null)
        {
            // With a campaign, its message replaces the cleared text; without one the bar stays
            // empty.
            message.setText(campaign.getMessage());
        }
        // Rearming here makes clearMessage recur every statusMessageTimeout ms. A timeout changed
        // through setStatusMessageTimeout takes effect from the next rearm.
        messageTimer.setInitialDelay(getStatusMessageTimeout());
        messageTimer.restart();
    }
    
    //*****************************************************************************************
    // getStatusMessageTimeout, return the timeout (in ms) for the messages in the status bar
    //*****************************************************************************************
    public int getStatusMessageTimeout()
    {
        return statusMessageTimeout;
    }

    //***************************************************************************
    // setStatusMessageTimeout, set the timeout (in ms) for the status messages
    //***************************************************************************
    public void setStatusMessageTimeout(int statusMessageTimeout)
    {
        // Does not touch a timer already running; only later showMessage(msg) and clearMessage
        // calls use the new value.
        this.statusMessageTimeout = statusMessageTimeout;
    }

    //*********************************
    // getCampaign, return the campaign
    //*********************************
    public CampaignProvider getCampaign()
    {
        return campaign;
    }

    //*****************************************
    // setCampaign, set the campaign
    //*****************************************
    public void setCampaign(CampaignProvider campaign)
    {
        this.campaign = campaign;
    }

    //*************************************************
    // getMessageCount, get the count of all messages
    //*************************************************
    public int getMessageCount()
    {
        // Zero when no campaign is set.
        return campaign == null ? 0 : campaign.getMessageCount();
    }
}
