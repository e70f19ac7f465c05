/*
 * Tests the licence flow in four parts. verify runs on a daemon thread and blocks behind a new
 * activation dialog, which the test drives on the event thread through sign-in and an activation
 * code. Each refusal is read from the option pane that SwingTests answers. A licence encoded for
 * one computer id decodes only with that id. The beans of a licence parsed with Simple XML report
 * level, expiry and feature grants, and the activation management and trial welcome dialogs are
 * clicked through from helper threads.
 */
package com.wellarel.commons.license;

import static com.wellarel.commons.ui.SwingTests.answerOptionPane;
import static com.wellarel.commons.ui.SwingTests.edt;
import static com.wellarel.commons.ui.SwingTests.find;
import static com.wellarel.commons.ui.SwingTests.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellarel.TestServer;
import com.wellarel.api.license.admin.xml.SeatActivation;
import com.wellarel.commons.Commons;
import com.wellarel.commons.dictionary.Product;
import com.wellarel.commons.license.xml.LicenseWrapper;
import com.wellarel.commons.ui.HTMLLink;
import com.wellarel.commons.ui.LinkButton;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.simpleframework.xml.core.Persister;

/**
 * The licence lifecycle. verify() opens the activation dialog, whose activation attempts
 * the stand-in licence server refuses, and waits behind it; a licence of another computer is
 * refused. Then the rules the licence's own beans hold.
 */
class LicenseTest {

    /** A licence with no product level (it counts as TRIAL), expired, with a BASIC and an expired ADVANCED feature. */
    private static final String LICENCE = "<licenseWrapper activationId='act-1' secret='c2VjcmV0' computerId='another-computer'"
            + " code='ABCDE-12345-FGHIJ'><products><product name='FastDraw' expires='2001-01-01 00:00:00.0 UTC'><features>"
            + "<feature name='BASIC'/><feature name='ADVANCED' expires='2001-01-01 00:00:00.0 UTC'/></features></product>"
            + "</products></licenseWrapper>";

    /**
     * Touching TestServer here makes sure the server runs before any licence code is called.
     */
    @BeforeAll
    static void server() throws Exception {
        TestServer.get();
    }

    /** Starts verify() on a daemon thread, as an application's start-up does; it waits behind the activation dialog. */
    private static Thread verifyInBackground(License license) {
        // verify blocks while the modal dialog is open, so it cannot run on the test thread, and a
        // daemon thread does not outlive the tests.
        Thread verify = new Thread(() -> license.verify("1.0"));
        verify.setDaemon(true);
        verify.start();
        return verify;
    }

    /** @return the activation dialog that opened after the given windows */
    private static JDialog activationDialog(List<Window> before) throws Exception {
        // Leaving out the windows that were open before avoids matching an activation dialog left
        // over from an earlier test.
        return window(JDialog.class, d -> d.getClass().getSimpleName().equals("ActivationDialog") && !before.contains(d));
    }

    @Test
    void verifyAsksForActivationWhichTheServerRefuses() throws Exception {
        License license = TestLicences.fresh();
        Thread verify = verifyInBackground(license);
        JDialog dialog = activationDialog(Arrays.asList(Window.getWindows()));
        assertEquals("Activate FastDraw", dialog.getTitle());

        // sign in: the server finds no keys
        edt(() -> {
            // The email field is told apart by type and its 32 columns, and only a showing field
            // qualifies because the dialog also holds fields that are not shown.
            find(dialog, JTextField.class, f -> f.isShowing() && !(f instanceof JPasswordField) && f.getColumns() == 32).setText("coach@example.com");
            find(dialog, JPasswordField.class, f -> true).setText("secret");
            find(dialog, JButton.class, b -> "Sign In".equals(b.getText())).doClick();
            return null;
        });
        // The sign-in error arrives as an HTMLLink message whose text names the refused endpoint.
        assertTrue(((HTMLLink) answerOptionPane()).getText().contains("list-user-productkeys"));

        // an activation code: the server refuses it
        edt(() -> {
            // Switches the dialog to the code entry, whose 32-column field is then the showing
            // one.
            find(dialog, LinkButton.class, b -> "Use an activation code".equals(b.getText())).doClick();
            return null;
        });
        edt(() -> {
            find(dialog, JTextField.class, f -> f.isShowing() && f.getColumns() == 32).setText("ABCDE-12345-FGHIJ");
            find(dialog, JButton.class, b -> "Check Key".equals(b.getText())).doClick();
            return null;
        });
        // Here the answered option pane's message is a plain string.
        String refusal = (String) answerOptionPane();
        assertTrue(refusal.startsWith("Invalid activation code: Refused by the licence server stand-in"), refusal);
        assertTrue(refusal.contains("check-key"), refusal);

        // still no licence: the dialog stays and verify() keeps waiting behind it
        assertTrue(dialog.isShowing());
        assertTrue(verify.isAlive());
        // The failed attempts leave the licence unconfigured.
        assertFalse(license.isConfigured());
    }

    @Test
    void licenceOfAnotherComputerIsRefused() throws Exception {
        License license = TestLicences.fresh();
        // The licence is parsed and then encoded for the id another-computer, matching its
        // computerId attribute.
        String other = LicenseManager.getInstance().encodeLicense(new Persister().read(LicenseWrapper.class, LICENCE), "another-computer");
        LicenseException e = assertThrows(LicenseException.class,
                () -> LicenseManager.getInstance().decodeLicense(other, license.getMachineId()));
        assertTrue(e.getCustomerMessage().contains("Invalid activation code"));
        // The same encoded text decodes with the id it was made for, giving back the activation
        // id.
        assertEquals("act-1", LicenseManager.getInstance().decodeLicense(other, "another-computer").getActivationId());
    }

    @Test
    void licenceBeansHoldLevelExpiryAndFeatures() throws Exception {
        LicenseWrapper read = new Persister().read(LicenseWrapper.class, LICENCE);
        // Without a level attribute, getProductLevel is null.
        assertNull(read.getProductLevel());
        assertTrue(read.getProduct().get(0).hasExpired());
        // Feature names match regardless of case.
        assertTrue(read.isAuthorizedFeature("FastDraw", "basic"));
        // ADVANCED is listed, but its own expiry is past, so it is not granted.
        assertFalse(read.isAuthorizedFeature("FastDraw", "ADVANCED"));
        // A feature that is not listed is not granted.
        assertFalse(read.isAuthorizedFeature("FastDraw", "TRIAL"));
        // Asking about a product the licence does not hold throws instead of returning false.
        assertThrows(LicenseException.class, () -> read.isAuthorizedFeature("FastScout", "BASIC"));
    }

    @Test
    void manageActivationsAndTrialWelcome() throws Exception {
        // The dialog is built on the event thread, and doDialog blocks until a button closes it,
        // so doDialog runs on its own thread.
        ManageActivationDialog manage = edt(() -> new ManageActivationDialog(null, "FastDraw"));
        SeatActivation office = new SeatActivation("act-1", 7, "Office", new Date(), null, "m1");
        AtomicReference<ManageActivationDialog.ActivationCommand> command = new AtomicReference<>();
        Thread show = new Thread(() -> command.set(manage.doDialog(Arrays.asList(office, new SeatActivation("act-2", 7, "Laptop", new Date(), null, "m2")), "SF-1")));
        show.start();
        window(JDialog.class, d -> d == manage);
        edt(() -> {
            // Ticks the first row's checkbox column, selecting the first activation.
            find(manage, javax.swing.JTable.class, t -> true).getModel().setValueAt(true, 0, 0);
            find(manage, JButton.class, b -> "Revoke Activations".equals(b.getText())).doClick();
            return null;
        });
        // The bounded join makes a dialog that stays open fail the next assertion instead of
        // hanging the test.
        show.join(10000);
        assertEquals(ManageActivationDialog.ActivationCommand.REVOKE_ACTIVATION, command.get());
        // Only the ticked row is returned.
        assertEquals(Arrays.asList(office), manage.getSelectedActivations());

        JFrame app = new JFrame();
        app.setIconImage(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
        // Commons is initialised with a frame and product before the welcome dialog is shown.
        Commons.init(app, Product.FASTDRAW, "1.0");
        Thread welcome = new Thread(() -> TrialWelcomeDialog.ShowDialog(Product.FASTDRAW));
        welcome.start();
        // The welcome dialog is found by its Continue button rather than by class.
        JDialog dialog = window(JDialog.class, d -> find(d, JButton.class, b -> "Continue".equals(b.getText())) != null);
        edt(() -> {
            find(dialog, JButton.class, b -> "Continue".equals(b.getText())).doClick();
            return null;
        });
        welcome.join(10000);
        // Clicking Continue ends ShowDialog, so the thread has finished within the join.
        assertFalse(welcome.isAlive());
    }
}
