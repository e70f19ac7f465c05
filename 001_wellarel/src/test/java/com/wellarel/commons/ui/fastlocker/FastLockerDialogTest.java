package com.wellarel.commons.ui.fastlocker;

import static com.wellarel.commons.ui.SwingTests.answerOptionPane;
import static com.wellarel.commons.ui.SwingTests.edt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.wellarel.TestServer;
import com.wellarel.api.license.client.ClientSupportAPI;
import com.wellarel.commons.Commons;
import com.wellarel.commons.config.WellaRelConfig;
import com.wellarel.commons.dictionary.Product;
import com.wellarel.commons.dictionary.Sport;
import com.wellarel.commons.fastlocker.FastLockerFileInfo;
import com.wellarel.commons.icons.Icons;

import java.util.Date;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

@Timeout(60)
class FastLockerDialogTest {

    /** An application with no open project. */
    static class NoProjectAdaptor extends FastLockerAdaptor {
        public boolean load(FastLockerFileInfo fileInfo) {
            return false;
        }

        public byte[] getProjectBytes() {
            return null;
        }

        public String getCurrentFileId() {
            return null;
        }

        public String getCurrentFileName() {
            return null;
        }

        public void flushProject() {
        }

        protected void closeProject() {
        }

        protected boolean hasChanges() {
            return false;
        }

        public void clearChanges() {
        }

        protected void markAllToArchive() {
        }

        public boolean hasProject() {
            return false;
        }

        /**
         * Every other method reports no project and no changes; the last download is the epoch.
         */
        public Date getLastSyncDownload() {
            return new Date(0);
        }
    }

    @Test
    void withoutALicenceTheFileListIsRefusedAndNoDialogOpens() throws Exception {
        TestServer.get();
        // The injector is global, so it is saved here and put back in finally.
        Injector before = Commons.getInjector();
        Commons.setInjector(Guice.createInjector(new AbstractModule() {
            protected void configure() {
                // Only ClientSupportAPI is bound, through the configuration's provider.
                bind(ClientSupportAPI.class).toProvider(WellaRelConfig.getProvider(ClientSupportAPI.class));
            }
        }));
        try {
            FastLockerDialog dialog = edt(() -> new FastLockerDialog(null, Icons.getImageIcon("fmlogo2.png"),
                    Product.FASTDRAW, Sport.BASKETBALL, true, new NoProjectAdaptor()));
            // on the event thread, as an application's menu calls it: a modal dialog shown from another
            // thread can be closed before it enters its modal loop, and then that loop never ends
            CompletableFuture<Boolean> loaded = new CompletableFuture<>();
            // The future carries the result back to the test thread, which cannot call a modal
            // dialog itself.
            SwingUtilities.invokeLater(() -> loaded.complete(dialog.showLoadDialog(null, false)));
            // The refusal appears as a message pane. Its text is checked, and answering it lets
            // showLoadDialog return.
            assertEquals("Could not retrieve your FastLocker files.", answerOptionPane());
            // The 10 s bound makes a dialog stuck in its loop fail here instead of running to the
            // 60 s timeout.
            assertFalse(loaded.get(10, TimeUnit.SECONDS));
            assertFalse(dialog.isVisible());
        } finally {
            Commons.setInjector(before);
        }
    }
}
