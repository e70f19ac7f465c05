/*
 * Expects every call of this API to be refused with 403 when the credentials were never granted.
 * It also expects that the API can be built with no activation or key at all.
 */
package com.wellarel.api.service.fastshare;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.wellarel.TestServer;
import com.wellarel.api.service.fastshare.request.ListFastShareFilesRequest;
import com.wellarel.api.webapi.KeyUtil;

import org.apache.http.client.HttpResponseException;
import org.junit.jupiter.api.Test;

/**
 * FastShare sits behind the licence, which the stand-in never grants: its calls come back refused.
 */
class FastShareAPITest {

    @Test
    void callsAreRefused() throws Exception {
        // The activation id is arbitrary and the key freshly generated, so nothing authorises the
        // call.
        FastShareAPI api = new FastShareAPI(TestServer.get().getUrl(), "activation-1", KeyUtil.generateKey());
        assertEquals(403, assertThrows(HttpResponseException.class,
                () -> api.listFastShareFiles(new ListFastShareFilesRequest("FastDraw", "Playbook"))).getStatusCode());
    }

    @Test
    void buildsBeforeActivation() {
        // Building with null credentials must not throw, and leaves the connector null.
        assertNull(assertDoesNotThrow(() -> new FastShareAPI("http://127.0.0.1", null, null)).getConnector());
    }
}
