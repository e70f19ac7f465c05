package com.wellarel.api.license.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellarel.TestServer;
import com.wellarel.commons.config.WellaRelConfig;

import org.apache.http.client.HttpResponseException;
import org.junit.jupiter.api.Test;

/**
 * Client support through the configured ClientSupportAPI; the stand-in licence server
 * refuses every call, which the client reports as an error status naming the action.
 */
class ClientSupportAPITest {

    @Test
    void clientSupportIsRefused() throws Exception {
        TestServer.get();
        ClientSupportAPI support = WellaRelConfig.getService(ClientSupportAPI.class);
        // Any address is refused; the action name, not the address, shows in the message.
        HttpResponseException refusal = assertThrows(HttpResponseException.class, () -> support.validateEmail("coach@example.com"));
        assertEquals(403, refusal.getStatusCode());
        assertTrue(refusal.getMessage().contains("validate-email"), refusal.getMessage());
    }
}
