/*
 * Calls each activation method of the LicenseManager singleton against the test server, whose
 * licence endpoint refuses them, and checks how each refusal comes back. A refusal shows up as an
 * error text naming the endpoint, a null key or licence, or a LicenseException. Called directly on
 * ActivationClient, it becomes an HttpResponseException.
 */
package com.wellarel.commons.license;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellarel.TestServer;
import com.wellarel.api.license.activation.ActivationClient;
import com.wellarel.api.license.activation.xml.SeatActivationResponse;
import com.wellarel.api.webapi.KeyUtil;
import com.wellarel.commons.config.WellaRelConfig;
import com.wellarel.commons.dictionary.Sport;

import java.util.Locale;

import org.apache.http.client.HttpResponseException;
import org.junit.jupiter.api.Test;

/**
 * Licence activation through LicenseManager and the configured ActivationClient; the
 * stand-in licence server refuses every call, and each comes back as the refusal its caller reads.
 */
class LicenseManagerTest {

    @Test
    void activationCallsAreRefused() throws Exception {
        String server = TestServer.get().getUrl();
        TestLicences.fresh();
        LicenseManager manager = LicenseManager.getInstance();
        // A newly generated key fills the parameters that take a secret.
        String secret = KeyUtil.generateKey();
        Sport sport = Sport.BASKETBALL;
        // Both server names are the test server address with a trailing slash.
        assertEquals(server + "/", manager.getServerName());
        assertEquals(server + "/", manager.getSupportServerName());

        // Refusal texts include the endpoint name, such as status-check or check-key, which these
        // assertions match on.
        assertTrue(manager.testConnection().contains("status-check"));
        assertTrue(manager.checkKey("ABCDE-12345-FGHIJ", sport).getError().contains("check-key"));
        assertTrue(manager.listUserProductKeys("coach@example.com", "secret", sport).getErrMessage().contains("list-user-productkeys"));
        assertNull(manager.getUpgradeKey("ABCDE-12345", secret, sport).getKey());
        SeatActivationResponse activation = manager.activateSeat("ABCDE-12345-FGHIJ", "user-1", "secret", "1.0", sport, "Office", "m1", secret);
        assertNull(activation.getLicense());
        assertTrue(activation.getErrorMsg().contains("activate-seat"));
        assertNull(manager.refreshActivation("act-1", sport, "Office", "m1", secret, "1.0").getLicense());
        // deactivateSeat throws instead of returning a response, and the customer message carries
        // the 403 status.
        assertTrue(assertThrows(LicenseException.class, () -> manager.deactivateSeat("act-1", sport, "m1", secret))
                .getCustomerMessage().contains("403"));
        // A server time is recorded even though every call was refused.
        assertTrue(manager.getLastServerTime() != null);

        ActivationClient client = WellaRelConfig.getService(ActivationClient.class);
        // Called directly, the client raises the 403 instead of wrapping it in a response bean.
        assertEquals(403, assertThrows(HttpResponseException.class, () -> client.statusCheck(Locale.US)).getStatusCode());
        // The trial key request yields an empty result rather than throwing.
        assertTrue(client.getTrialKey("coach@example.com", "Pat", "Coach", "Tigers", "Tigers HS", "Basketball").isEmpty());
    }
}
