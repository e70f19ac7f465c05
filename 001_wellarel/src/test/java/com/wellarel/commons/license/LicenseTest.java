package com.wellarel.commons.license;

import static com.wellarel.commons.ui.SwingTests.answerOptionPane;
import static com.wellarel.commons.ui.SwingTests.edt;
import static com.wellarel.commons.ui.SwingTests.find;
import static com.wellarel.commons.ui.SwingTests.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellarel.TestServer;
import com.wellarel.api.license.admin.xml.SeatActivation;
import com.wellarel.commons.Commons;
import com.wellarel.commons.dictionary.Product;
import com.wellarel.commons.dictionary.ProductLevel;
import com.wellarel.commons.ui.HTMLLink;
import com.wellarel.commons.ui.LinkButton;
import com.wellarel.commons.util.PreferenceUtil;

import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Date;
import java.util.ListResourceBundle;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Job 23: the licence lifecycle. verify() opens the activation dialog, whose activation attempts
 * the stand-in licence server refuses; with a licence of this computer it passes and answers the
 * level, feature and role queries. Then the rules: machine binding, product level, expiry.
 */
class LicenseTest {

    private static final long DAY = 86400000L;

    @BeforeAll
    static void server() throws Exception {
        TestServer.get();
    }

    @AfterEach
    void noOverride() {
        System.clearProperty(License.PRODUCT_LEVEL_OVERRIDE);
    }

    private static Thread verifyInBackground(License license) {
        Thread verify = new Thread(() -> license.verify("1.0"));
        verify.setDaemon(true);
        verify.start();
        return verify;
    }

    private static JDialog activationDialog() throws Exception {
        return window(JDialog.class, d -> d.getClass().getSimpleName().equals("ActivationDialog"));
    }

    /** Puts a licence of this computer where verify() looks, closes the activation dialog and waits for verify(). */
    private static void activateByHand(License license, JDialog dialog, Thread verify) throws Exception {
        PreferenceUtil.putLongValue(license.getPrefs(), License.LICENSE5_0,
                TestLicences.encode(license.getMachineId(), "BASIC", "BASIC", new Date(System.currentTimeMillis() + 90 * DAY)));
        edt(() -> {
            dialog.setVisible(false);
            return null;
        });
        verify.join(TimeUnit.SECONDS.toMillis(20));
        assertFalse(verify.isAlive());
    }

    @Test
    void verifyAsksForActivationWhichTheServerRefuses() throws Exception {
        License license = TestLicences.fresh();
        Thread verify = verifyInBackground(license);
        JDialog dialog = activationDialog();
        assertEquals("Activate FastDraw", dialog.getTitle());

        // sign in: the server finds no keys
        edt(() -> {
            find(dialog, JTextField.class, f -> f.isShowing() && !(f instanceof JPasswordField) && f.getColumns() == 32).setText("coach@example.com");
            find(dialog, JPasswordField.class, f -> true).setText("secret");
            find(dialog, JButton.class, b -> "Sign In".equals(b.getText())).doClick();
            return null;
        });
        assertTrue(((HTMLLink) answerOptionPane()).getText().contains("list-user-productkeys"));

        // an activation code: the server refuses it
        edt(() -> {
            find(dialog, LinkButton.class, b -> "Use an activation code".equals(b.getText())).doClick();
            find(dialog, JTextField.class, f -> f.isShowing() && f.getColumns() == 32).setText("ABCDE-12345-FGHIJ");
            find(dialog, JButton.class, b -> "Check Key".equals(b.getText())).doClick();
            return null;
        });
        String refusal = (String) answerOptionPane();
        assertTrue(refusal.startsWith("Invalid activation code: Refused by the licence server stand-in"), refusal);
        assertTrue(refusal.contains("check-key"), refusal);
        assertTrue(dialog.isShowing());

        activateByHand(license, dialog, verify);
        assertTrue(license.isConfigured());
        assertEquals(ProductLevel.BASIC, license.getProductLevel());
        assertTrue(license.isAtLeastProductLevel(ProductLevel.BASIC));
        assertFalse(license.isAtLeastProductLevel(ProductLevel.ADVANCED));
        assertTrue(license.isAuthorizedFeature("FastDraw", "basic"));
        assertFalse(license.isAuthorizedFeature("FastDraw", "ADVANCED"));
        assertThrows(LicenseException.class, () -> license.isAuthorizedFeature("FastScout", "BASIC"));
        assertTrue(license.hasRole("Account Admin") && license.hasRole(2) && !license.hasRole(1));
        assertEquals("Pat Coach", license.getLicenseeName());
        assertFalse(license.isExpired());
    }

    @Test
    void licenceOfAnotherComputerIsRefused() throws Exception {
        License license = TestLicences.fresh();
        String other = TestLicences.encode("another-computer", "BASIC", "BASIC", new Date(System.currentTimeMillis() + DAY));
        LicenseException e = assertThrows(LicenseException.class,
                () -> LicenseManager.getInstance().decodeLicense(other, license.getMachineId()));
        assertTrue(e.getCustomerMessage().contains("Invalid activation code"));

        // decoded with the other computer's id, verify() still finds it is not this computer's,
        // even with the level lowered to TRIAL; it drops it and asks for an activation
        System.setProperty(License.PRODUCT_LEVEL_OVERRIDE, "trial");
        license.loadLicense(other, "another-computer");
        Thread verify = verifyInBackground(license);
        assertTrue(((String) answerOptionPane()).contains("Invalid activation code"));
        activateByHand(license, activationDialog(), verify);
    }

    @Test
    void productLevelIsOnlyLowered() throws Exception {
        Date later = new Date(System.currentTimeMillis() + DAY);
        License license = TestLicences.licensed("BASIC", "BASIC", later);
        System.setProperty(License.PRODUCT_LEVEL_OVERRIDE, "advanced");
        assertEquals(ProductLevel.BASIC, license.getProductLevel());
        System.setProperty(License.PRODUCT_LEVEL_OVERRIDE, "trial");
        assertEquals(ProductLevel.TRIAL, license.getProductLevel());

        license = TestLicences.licensed(null, "BASIC", later);
        System.setProperty(License.PRODUCT_LEVEL_OVERRIDE, "advanced");
        assertEquals(ProductLevel.TRIAL, license.getProductLevel());
    }

    @Test
    void expiryIsCountedInDays() throws Exception {
        assertTrue(TestLicences.licensed(null, "TRIAL", new Date(System.currentTimeMillis() - DAY)).isExpired());

        License license = TestLicences.licensed(null, "TRIAL", new Date(System.currentTimeMillis() + 5 * DAY - 3600000));
        assertFalse(license.isExpired());
        ListResourceBundle bundle = new ListResourceBundle() {
            protected Object[][] getContents() {
                return new Object[][] {{"license.renew.subscription", "Renew"}, {"license.will.expire.phone.number", "Expires in {0} days"}};
            }
        };
        Thread check = new Thread(() -> license.doExpirationCheck(null, bundle));
        check.start();
        assertEquals("Expires in 6 days", answerOptionPane());
        check.join(10000);
    }

    @Test
    void manageActivationsAndTrialWelcome() throws Exception {
        ManageActivationDialog manage = edt(() -> new ManageActivationDialog(null, "FastDraw"));
        SeatActivation office = new SeatActivation("act-1", 7, "Office", new Date(), null, "m1");
        AtomicReference<ManageActivationDialog.ActivationCommand> command = new AtomicReference<>();
        Thread show = new Thread(() -> command.set(manage.doDialog(Arrays.asList(office, new SeatActivation("act-2", 7, "Laptop", new Date(), null, "m2")), "SF-1")));
        show.start();
        window(JDialog.class, d -> d == manage);
        edt(() -> {
            find(manage, javax.swing.JTable.class, t -> true).getModel().setValueAt(true, 0, 0);
            find(manage, JButton.class, b -> "Revoke Activations".equals(b.getText())).doClick();
            return null;
        });
        show.join(10000);
        assertEquals(ManageActivationDialog.ActivationCommand.REVOKE_ACTIVATION, command.get());
        assertEquals(Arrays.asList(office), manage.getSelectedActivations());

        JFrame app = new JFrame();
        app.setIconImage(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
        Commons.init(app, Product.FASTDRAW, "1.0");
        Thread welcome = new Thread(() -> TrialWelcomeDialog.ShowDialog(Product.FASTDRAW));
        welcome.start();
        JDialog dialog = window(JDialog.class, d -> find(d, JButton.class, b -> "Continue".equals(b.getText())) != null);
        edt(() -> {
            find(dialog, JButton.class, b -> "Continue".equals(b.getText())).doClick();
            return null;
        });
        welcome.join(10000);
        assertFalse(welcome.isAlive());
    }
}
