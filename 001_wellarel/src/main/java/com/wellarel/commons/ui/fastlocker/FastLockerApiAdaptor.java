/*
 * Lists the files stored remotely for a product and sport through a ClientSupportAPI looked up in
 * Commons, and shares that client with subclasses.
 */
package com.wellarel.commons.ui.fastlocker;

import com.wellarel.api.license.client.ClientSupportAPI;
import com.wellarel.api.license.client.xml.FastLockerAvailableFilesResponse;
import com.wellarel.commons.Commons;
import com.wellarel.commons.fastlocker.FastLockerFileInfo;

import java.io.IOException;
import java.util.List;

public class FastLockerApiAdaptor {

    /**
     * Looked up once per instance when the object is built, and subclasses use it for their save
     * and get requests.
     */
    protected final ClientSupportAPI clientApi = Commons.getInstance(ClientSupportAPI.class);

    public FastLockerApiAdaptor() {}

    public List<FastLockerFileInfo> getAvailableFiles(String productName, String sport) throws IOException {
        FastLockerAvailableFilesResponse result = clientApi.getAvailableFastLockerFiles(productName, sport);
        return result.getFastLockerFileInfos();
    }
}
