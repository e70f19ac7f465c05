/*
 * Tests the account files update and the round trips of account file records. One test resets the
 * licence, runs checkAndUpdate on a daemon thread and finds it blocked behind a newly opened
 * activation dialog. By then the licence server's log of refused calls holds no account files
 * query. The other test turns an AccountFile into a string and back, stores it through
 * AccountFilesState in a temporary XML file and reloads it, and compares each copy with
 * equalsExactly.
 */
package com.wellarel.commons.accountfile;

import static com.wellarel.commons.ui.SwingTests.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellarel.TestServer;
import com.wellarel.commons.dictionary.Sport;
import com.wellarel.commons.license.TestLicences;
import com.wellarel.standin.LicenceServerEndpoint;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

/**
 * The account files update sits behind the licence: with none, it asks for an activation
 * (which the stand-in licence server never grants) before it asks the server for the account's
 * files. The files' own round trips, which the update compares by.
 */
class AccountFileManagerTest {

    @Test
    void updateWaitsBehindTheActivationDialog() throws Exception {
        LicenceServerEndpoint licenceServer = TestServer.get().get(LicenceServerEndpoint.class);
        TestLicences.fresh();
        AccountFileManager manager = new AccountFileManager(AccountFile.AccountFileType.FASTDRAW_TEMPLATE, Sport.BASKETBALL, "templates", true);
        // Snapshot of the windows already open, so the search below accepts only a dialog opened
        // by this update.
        List<Window> before = Arrays.asList(Window.getWindows());
        // checkAndUpdate must run off the test thread because it stays blocked while the modal
        // dialog is open.
        Thread update = new Thread(() -> manager.checkAndUpdate(true));
        // A daemon thread cannot keep the JVM alive after the tests end, even though the dialog is
        // never closed.
        update.setDaemon(true);
        update.start();
        JDialog dialog = window(JDialog.class, d -> d.getClass().getSimpleName().equals("ActivationDialog") && !before.contains(d));
        assertEquals("Activate FastDraw", dialog.getTitle());
        assertTrue(update.isAlive());
        // No refused call names queryAccountFiles, so the files were never requested while the
        // licence is missing; on failure the supplier prints the refusal list.
        assertTrue(licenceServer.getRefused().stream().noneMatch(r -> r.contains("queryAccountFiles")), licenceServer.getRefused()::toString);
    }

    @Test
    void accountFilesRoundTrip() throws Exception {
        AccountFile file = new AccountFile(3, "Zone Press", AccountFile.AccountFileType.FASTDRAW_TEMPLATE, Sport.BASKETBALL,
                new Date(0), "Press breaks", "zone.zip", "SF-1", true);
        file.setMostRecentVersion("v2", new Date(60000), "Pat", "new plays");
        // The string constructor parses what toString wrote, including the most recent version's
        // fields.
        AccountFile read = new AccountFile(file.toString());
        assertTrue(read.equalsExactly(file));
        assertEquals("Pat", read.getMostRecentVersion().getVersionAuthor());

        File state = Files.createTempFile("AccountFiles", ".xml").toFile();
        AccountFilesState stored = new AccountFilesState();
        stored.update(read);
        stored.store(state.getPath());
        // Reloading from the file and looking the record up by the original gives the stored local
        // copy.
        AccountFile local = AccountFilesState.load(state.getPath()).getLocalVersion(file);
        assertTrue(local.equalsExactly(file));
        // A newer version on the source makes the local copy differ, so equalsExactly also
        // compares the most recent version.
        file.setMostRecentVersion("v3", new Date(120000), "Pat", "newer plays");
        assertFalse(local.equalsExactly(file));
        state.delete();
    }
}
