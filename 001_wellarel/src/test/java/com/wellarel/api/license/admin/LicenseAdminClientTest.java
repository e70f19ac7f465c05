package com.wellarel.api.license.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellarel.TestServer;
import com.wellarel.commons.config.WellaRelConfig;
import com.wellarel.commons.dictionary.Product;
import com.wellarel.commons.dictionary.Sport;

import java.util.Arrays;
import java.util.Date;

import org.apache.http.client.HttpResponseException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/**
 * Job 20: licence administration through the configured LicenseAdminClient; the stand-in licence
 * server refuses every call, which the client reports as an error status naming the action.
 */
class LicenseAdminClientTest {

    @Test
    void administrationIsRefused() throws Exception {
        TestServer.get();
        LicenseAdminClient admin = WellaRelConfig.getService(LicenseAdminClient.class);
        assertRefused("account-detail", () -> admin.getAccountDetail(12));
        assertRefused("list-account-users", () -> admin.listAccountUsers(12, true));
        assertRefused("list-account-property", () -> admin.listAccountProperties(12));
        assertRefused("add-account-user-roles", () -> admin.addAccountUserRoles("au-1", Arrays.asList(1, 2)));
        assertRefused("list-licensed-product-seats", () -> admin.listLicensedProductSeats(5, true));
        assertRefused("list-user-seats", () -> admin.listUserSeats("user-1", Sport.BASKETBALL, Product.FASTDRAW, false));
        assertRefused("modify-account", () -> admin.modifyAccount(12, "Tigers", "Tigers HS", "region=west"));
        assertRefused("modify-account-user", () -> admin.modifyAccountUser("au-1", new Date(), null, true, Arrays.asList(2)));
        assertRefused("list-sent-messages", () -> admin.listMessagesSentToUser("user-1", false));
        assertRefused("get-last-application-login", () -> admin.getLastApplicationLoginForUser("FastDraw", "user-1"));
    }

    private static void assertRefused(String action, Executable call) {
        HttpResponseException refusal = assertThrows(HttpResponseException.class, call);
        assertEquals(403, refusal.getStatusCode());
        assertTrue(refusal.getMessage().contains(action), refusal.getMessage());
    }
}
