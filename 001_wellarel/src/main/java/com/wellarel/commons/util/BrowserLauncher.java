package com.wellarel.commons.util;

import java.awt.Desktop;
import java.net.URI;

/**
 * Opens web pages in the user's default browser.
 */
public class BrowserLauncher {

    /**
     * Opens the url in the default browser. A failure is written to the local error log.
     *
     * @param url address of the page to show
     */
    public static void openURL(String url) {
        try {
            Desktop.getDesktop().browse(new URI(url));
        } catch (Exception e) {
            ErrorCollectionUtil.captureErrorLocalMin(e);
        }
    }
}
