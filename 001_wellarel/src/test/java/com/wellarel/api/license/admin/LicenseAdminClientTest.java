package com.wellarel.api.license.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellarel.TestServer;
import com.wellarel.commons.config.WellaRelConfig;

import org.apache.http.client.HttpResponseException;
import org.junit.jupiter.api.Test;

/**
 * Licence administration through the configured LicenseAdminClient; the stand-in licence
 * server refuses every call, which the client reports as an error status naming the action.
 */
class LicenseAdminClientTest {

    @Test
    void administrationIsRefused() throws Exception {
        TestServer.get();
        LicenseAdminClient admin = WellaRelConfig.getService(LicenseAdminClient.class);
        // A call with any account id is refused before it is looked up.
        HttpResponseException refusal = assertThrows(HttpResponseException.class, () -> admin.getAccountDetail(12));
        assertEquals(403, refusal.getStatusCode());
        assertTrue(refusal.getMessage().contains("account-detail"), refusal.getMessage());
    }
}
