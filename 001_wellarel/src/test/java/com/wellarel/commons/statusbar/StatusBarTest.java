/*
 * Checks that a status bar first shows its own message and then the messages of a campaign file
 * fetched from the shared test server, and that a missing campaign file yields no messages at all.
 * Each test points the server's file root at one temporary folder and lets the provider store its
 * copy in a second one. Every read of the bar goes through the event thread, and a polling wait
 * covers the switch from the bar's message to the campaign message.
 */
package com.wellarel.commons.statusbar;

import static com.wellarel.commons.ui.SwingTests.await;
import static com.wellarel.commons.ui.SwingTests.edt;
import static com.wellarel.commons.ui.SwingTests.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellarel.TestServer;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JTextPane;
import javax.swing.text.Document;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

@Timeout(60)
class StatusBarTest {

    private static String shown(StatusBar bar) throws Exception {
        return edt(() -> {
            // The predicate accepts any pane, so the first text pane inside the bar is read; trim
            // drops the padding around the shown text.
            Document doc = find(bar, JTextPane.class, p -> true).getDocument();
            return doc.getText(0, doc.getLength()).trim();
        });
    }

    /** The campaign provider downloads the campaign file into the working folder. */
    private static XMLStandardCampaignProvider download(Path workDir) {
        String userDir = System.getProperty("user.dir");
        // The swap only lasts for the constructor: the finally block puts the old value back even
        // when construction throws, so later tests see the real working folder.
        System.setProperty("user.dir", workDir.toString());
        try {
            return new XMLStandardCampaignProvider();
        } finally {
            System.setProperty("user.dir", userDir);
        }
    }

    @Test
    void theStatusBarShowsTheCurrentServedCampaignMessagesAfterItsOwnMessages(@TempDir Path served, @TempDir Path workDir) throws Exception {
        TestServer.get().setFileRoot(served.toFile());
        // Of the four messages, the test expects only the two with ids to count: one expired in
        // 2000 and one not launched before 2999, while the version bounds of 0 still keep messages
        // 1 and 2.
        Files.writeString(served.resolve("campaign.xml"), "<campaign>"
                + "<message id=\"1\" minversion=\"0\">Try the <a href=\"http://plays.example\">play library</a></message>"
                + "<message expirationdate=\"2000/01/01\">Old news</message>"
                + "<message launchdate=\"2999/01/01\">Coming soon</message>"
                + "<message id=\"2\" maxversion=\"0\">New drills each week</message>"
                + "</campaign>");
        StatusBar bar = edt(StatusBar::new);
        bar.setCampaign(download(workDir));
        assertEquals(2, bar.getMessageCount());

        edt(() -> {
            // The bar's own message is shown at once, and the await below expects the first
            // campaign message to replace it after this short duration.
            bar.showMessage("Saved", 100);
            return null;
        });
        assertEquals("Saved", shown(bar));
        await(() -> {
            try {
                // Only the anchor text appears because the document text holds no HTML markup.
                return shown(bar).equals("Try the play library");
            } catch (Exception e) {
                // A failed read counts as not yet, so the wait keeps polling instead of ending the
                // test.
                return false;
            }
        });
        edt(() -> {
            // Clearing advances to the next campaign message, as the assertion below expects.
            bar.clearMessage();
            return null;
        });
        assertEquals("New drills each week", shown(bar));
    }

    @Test
    void withoutACampaignFileThereAreNoMessages(@TempDir Path served, @TempDir Path workDir) throws Exception {
        // No campaign.xml is written here, so the served root stays empty.
        TestServer.get().setFileRoot(served.toFile());
        XMLStandardCampaignProvider campaign = download(workDir);
        assertEquals(0, campaign.getMessageCount());
        assertNull(campaign.getMessage());
        // A failed download must not leave a partial or empty file behind in the working folder.
        assertTrue(Files.notExists(workDir.resolve("campaign.xml")));
    }
}
