package com.wellarel.commons.accountfile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellarel.TestServer;
import com.wellarel.commons.dictionary.Sport;
import com.wellarel.commons.license.TestLicences;
import com.wellarel.standin.LicenceServerEndpoint;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Job 24: the account files update asks the licence server for the account's files; the stand-in
 * refuses, so there is nothing to update. The files' own round trips, which the update compares by.
 */
class AccountFileManagerTest {

    @Test
    void updateFindsNothingOnTheRefusingServer() throws Exception {
        LicenceServerEndpoint licenceServer = TestServer.get().get(LicenceServerEndpoint.class);
        TestLicences.licensed("BASIC", "BASIC", new Date(System.currentTimeMillis() + 86400000L));
        AccountFileManager manager = new AccountFileManager(AccountFile.AccountFileType.FASTDRAW_TEMPLATE, Sport.BASKETBALL, "templates", true);
        assertFalse(manager.checkAndUpdate(true));
        List<String> refused = licenceServer.getRefused();
        String last = refused.get(refused.size() - 1);
        assertTrue(last.contains("/queryAccountFiles.jsp") && last.contains("[salesForceId, sport, fileType]"), last);
    }

    @Test
    void accountFilesRoundTrip() throws Exception {
        AccountFile file = new AccountFile(3, "Zone Press", AccountFile.AccountFileType.FASTDRAW_TEMPLATE, Sport.BASKETBALL,
                new Date(0), "Press breaks", "zone.zip", "SF-1", true);
        file.setMostRecentVersion("v2", new Date(60000), "Pat", "new plays");
        AccountFile read = new AccountFile(file.toString());
        assertTrue(read.equalsExactly(file));
        assertEquals("Pat", read.getMostRecentVersion().getVersionAuthor());

        File state = Files.createTempFile("AccountFiles", ".xml").toFile();
        AccountFilesState stored = new AccountFilesState();
        stored.update(read);
        stored.store(state.getPath());
        AccountFile local = AccountFilesState.load(state.getPath()).getLocalVersion(file);
        assertTrue(local.equalsExactly(file));
        file.setMostRecentVersion("v3", new Date(120000), "Pat", "newer plays");
        assertFalse(local.equalsExactly(file));
        state.delete();
    }
}
