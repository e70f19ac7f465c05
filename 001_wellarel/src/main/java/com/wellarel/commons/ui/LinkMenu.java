package com.wellarel.commons.ui;

import com.wellarel.commons.util.BrowserLauncher;
import com.wellarel.commons.util.HTTPUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 * A menu whose link items are loaded in a background thread from a
 * text list at a URL, filtered by two flag masks.
 */
@SuppressWarnings("serial")
public class LinkMenu extends JMenu {
    private static ResourceBundle resourceBundle = ResourceBundle.getBundle("com.wellarel.commons.ui.Ui");

    public static class Link {
        String text;
        String url;
        
        Link(String text, String url) {
            this.text = text;
            this.url = url;
        }
    }
    
    String url;
    int mask1;
    int mask2;
    
    String text = null;
    
    public LinkMenu(String title, String url, int mask1, int mask2) {
        super(title);
        this.url = url;
        this.mask1 = mask1;
        this.mask2 = mask2;
    }

    public void rebuildMenu() {
        rebuildMenu(0, null);
    }

    public void rebuildMenu(final int flattenLimit, final JMenu parentMenu) {
        // Loads the list in a new thread and rebuilds the items. With fewer
        // links than flattenLimit, they go straight into parentMenu and this
        // menu is hidden.
        
        new Thread() {
            public void run() {
                // Queued before the additions below, so on the event thread the old items are
                // removed first.
                SwingUtilities.invokeLater(() -> removeAll());

                List<Link> links = new ArrayList<Link>();
                try {
                    // The list is fetched once and then cached. Later rebuilds reparse the cached
                    // text, so changing url after a successful fetch has no effect.
                    if (text == null) {
                        text = HTTPUtils.fetchContent(url);
                    }
                    // Each line: <flags1 hex> <flags2 hex> <url> <text>; '#' starts a comment
                    StringTokenizer lines = new StringTokenizer(text, "\n\r", false);
                    while (lines.hasMoreTokens()) {
                        try {
                            String line = lines.nextToken().trim();
                            
                            // A line that is blank after trimming, has too few spaces or has bad
                            // hex throws here or below, and only that line is dropped.
                            if (line.charAt(0) == '#') continue;
                            
                            int sp1 = line.indexOf(' ');
                            int sp2 = line.indexOf(' ', sp1+1);
                            int sp3 = line.indexOf(' ', sp2+1);
                            
                            int flag1 = Integer.parseInt(line.substring(0, sp1).trim(), 16);
                            int flag2 = Integer.parseInt(line.substring(sp1, sp2).trim(), 16);
                            // Each flag field must share at least one bit with its mask. Flags 3
                            // with mask 2 pass, but flags 4 with mask 2 do not.
                            if ((flag1 & mask1) > 0 && (flag2 & mask2) > 0) {
                                links.add(new Link(line.substring(sp3).trim(), line.substring(sp2, sp3).trim()));
                            }
                        } catch (Exception e) {
                            // Nothing, we're just not doing this one.
                        }
                    }

                } catch (IOException ioe) {
                    // text stays null, so the retry item fetches again, using flattenLimit 0 and
                    // no parent menu.
                    SwingUtilities.invokeLater(() -> {
                        JMenuItem mi;
                        add(mi = new JMenuItem(resourceBundle.getString("re.connect.to.menu.server")));
                        mi.addActionListener(new ActionListener() {
                            public void actionPerformed(ActionEvent e) {
                                rebuildMenu();
                            }
                        });
                    });
                    return;
                }

                SwingUtilities.invokeLater(() -> {
                    boolean flatten;
                    int pos;
                    // flattenLimit 0 never flattens. When flattening, parentMenu must be non-null,
                    // and the links take this menu's place in the parent's popup, in list order.
                    flatten = links.size() < flattenLimit;
                    pos = flatten ? Arrays.asList(parentMenu.getSubElements()[0].getSubElements()).indexOf(LinkMenu.this) : 0;
                    JMenu into = flatten ? parentMenu : LinkMenu.this;
                    for (final Link link : links) {
                        JMenuItem mi;
                        into.insert(mi = new JMenuItem(link.text), pos++);
                        mi.addActionListener(e -> BrowserLauncher.openURL(link.url));
                    }
                    LinkMenu.this.setVisible(!flatten);
                });
            }
        }.start();
    }

    /**
     * @return Returns the url.
     */
    public String getUrl() {
        return url;
    }

    /**
     * @param url The url to set.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * @return Returns the mask1.
     */
    public int getMask1() {
        return mask1;
    }
    /**
     * @param mask1 The mask1 to set.
     */
    public void setMask1(int mask1) {
        this.mask1 = mask1;
    }
    /**
     * @return Returns the mask2.
     */
    public int getMask2() {
        return mask2;
    }
    /**
     * @param mask2 The mask2 to set.
     */
    public void setMask2(int mask2) {
        this.mask2 = mask2;
    }
}
