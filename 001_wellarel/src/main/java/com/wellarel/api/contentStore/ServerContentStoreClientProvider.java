/*
 * Service provider that builds a ServerContentStoreClient from the url, appId and appKey options
 * of its configured service, and reports that class as the type it provides.
 */
package com.wellarel.api.contentStore;

import com.wellarel.commons.config.AbstractServiceProvider;
import com.wellarel.commons.config.xml.FMConfig;
import com.wellarel.commons.config.xml.Service;

public class ServerContentStoreClientProvider 
        extends AbstractServiceProvider<ServerContentStoreClient> {

    public ServerContentStoreClientProvider(Service service, FMConfig config) {
        super(service, config);
    }

    @Override
    protected ServerContentStoreClient createInstance() throws Exception {
        // The appKey option is passed as the client's key argument; any exception from
        // construction leaves through createInstance's throws Exception.
        return new ServerContentStoreClient(getOption("url"),
                                            getOption("appId"),
                                            getOption("appKey"));
    }

    @Override
    public Class<ServerContentStoreClient> provides() {
        return ServerContentStoreClient.class;
    }
}
