package com.wellarel.api.service.fastshare;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.wellarel.TestServer;
import com.wellarel.api.service.DataFormat;
import com.wellarel.api.service.fastshare.request.GetLatestVersionRequest;
import com.wellarel.api.service.fastshare.request.ListFastShareFilesRequest;
import com.wellarel.api.service.fastshare.request.PostChangesRequest;
import com.wellarel.api.webapi.KeyUtil;

import org.apache.http.client.HttpResponseException;
import org.junit.jupiter.api.Test;

/**
 * Job 17: FastShare sits behind the licence, which the stand-in never grants: its calls come back refused.
 */
class FastShareAPITest {

    @Test
    void callsAreRefused() throws Exception {
        FastShareAPI api = new FastShareAPI(TestServer.get().getUrl(), "activation-1", KeyUtil.generateKey());
        assertEquals(403, assertThrows(HttpResponseException.class,
                () -> api.listFastShareFiles(new ListFastShareFilesRequest("FastDraw", "Playbook"))).getStatusCode());
        assertEquals(403, assertThrows(HttpResponseException.class,
                () -> api.getLatestVersion(new GetLatestVersionRequest("file-1", "Playbook", DataFormat.BINARY, null))).getStatusCode());
        byte[] changes = "<playbook><play name=\"one\"/><play name=\"two\"/></playbook>".repeat(4).getBytes("UTF-8");
        assertEquals(403, assertThrows(HttpResponseException.class, () -> api.postChanges(
                new PostChangesRequest("file-1", changes.length, "two plays", "FastDraw", "Playbook", changes, DataFormat.XML))).getStatusCode());
    }

    @Test
    void buildsBeforeActivation() {
        assertNull(assertDoesNotThrow(() -> new FastShareAPI("http://127.0.0.1", null, null)).getConnector());
    }
}
