package com.wellarel.commons.support;

import static com.wellarel.commons.ui.SwingTests.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellarel.TestServer;
import com.wellarel.commons.license.TestLicences;

import java.awt.Window;
import java.util.Arrays;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

/**
 * Support sits behind the licence: with none, launchSupport asks for an activation (which
 * the stand-in licence server never grants) instead of opening the support dialog.
 */
class FastSupportDialogTest {

    @Test
    void supportWaitsBehindTheActivationDialog() throws Exception {
        TestServer.get();
        // Starts without a licence, so launchSupport has to ask for activation.
        TestLicences.fresh();
        Thread launch = new Thread(() -> FastSupportDialog.launchSupport(null));
        // The launch thread stays blocked behind the dialog nobody answers; as a daemon it cannot
        // keep the JVM alive after the test.
        launch.setDaemon(true);
        launch.start();
        JDialog dialog = window(JDialog.class, d -> d.getClass().getSimpleName().equals("ActivationDialog"));
        assertEquals("Activate FastDraw", dialog.getTitle());
        // The thread still being alive shows that launchSupport is waiting on the activation
        // dialog.
        assertTrue(launch.isAlive());
        assertFalse(Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof FastSupportDialog));
    }
}
