package com.wellarel.commons.ui;

import com.wellarel.commons.util.BrowserLauncher;

import javax.swing.JEditorPane;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * A read-only piece of HTML that looks like a label and opens its links in
 * the browser.
 */
@SuppressWarnings("serial")
public class HTMLLink extends JEditorPane {

	public HTMLLink(String html) {
		super("text/html", html);
		setEditable(false);
		setOpaque(false);
		setBorder(null);
		putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
		setFont(UIManager.getFont("Label.font"));
		addHyperlinkListener(new HyperlinkListener() {
			public void hyperlinkUpdate(HyperlinkEvent e) {
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null) {
					BrowserLauncher.openURL(e.getURL().toString());
				}
			}
		});
	}
}
