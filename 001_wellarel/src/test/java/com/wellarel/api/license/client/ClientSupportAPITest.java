package com.wellarel.api.license.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellarel.TestServer;
import com.wellarel.commons.config.WellaRelConfig;

import java.util.Collections;
import java.util.Date;

import org.apache.http.client.HttpResponseException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/**
 * Job 21: client support through the configured ClientSupportAPI; the stand-in licence server
 * refuses every call, which the client reports as an error status naming the action.
 */
class ClientSupportAPITest {

    @Test
    void clientSupportIsRefused() throws Exception {
        TestServer.get();
        ClientSupportAPI support = WellaRelConfig.getService(ClientSupportAPI.class);
        assertRefused("login-via-email", () -> support.loginViaEmail("coach@example.com", "secret", "FastDraw", "1.0", "Linux"));
        assertRefused("login-via-social", () -> support.loginViaSocial("google", "oauth", "g-1", "token", "coach@example.com",
                "Pat", "Pat", "Coach", Collections.singletonMap("team", "Tigers"), "FastDraw", "1.0", null));
        assertRefused("login-via-new-user", () -> support.loginViaNewUser("new@example.com", "secret", "Sam", "New", "Sam", "FastDraw", "1.0", null));
        assertRefused("validate-email", () -> support.validateEmail("coach@example.com"));
        assertRefused("validate-email-confirmation", () -> support.validateEmailConfirmation("coach@example.com", "s-1", "123", "user-1"));
        assertRefused("get-startup-message", () -> support.getStartupMessage("user-1", "FastDraw", "Basketball", "BASIC", new Date()));
        assertRefused("purchase-fastdraw-basic", () -> support.purchaseFastDrawBasicForBasketball("user-1", "AppStore", "receipt"));
        assertRefused("get-available-products", () -> support.getAvailableProducts("FastDraw", "Basketball"));
        assertRefused("fastlocker", () -> support.getAvailableFastLockerFiles("FastDraw", "Basketball"));
        assertRefused("lookup-user", () -> support.lookupUser("coach@example.com"));
    }

    private static void assertRefused(String action, Executable call) {
        HttpResponseException refusal = assertThrows(HttpResponseException.class, call);
        assertEquals(403, refusal.getStatusCode());
        assertTrue(refusal.getMessage().contains(action), refusal.getMessage());
    }
}
