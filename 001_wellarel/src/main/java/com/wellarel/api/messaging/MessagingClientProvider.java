/*
 * Supplies a MessagingServerClient to the service provider framework, building it from the
 * service's url, appId and appKey options.
 */
package com.wellarel.api.messaging;

import com.wellarel.commons.config.AbstractServiceProvider;
import com.wellarel.commons.config.xml.FMConfig;
import com.wellarel.commons.config.xml.Service;

public class MessagingClientProvider extends AbstractServiceProvider<MessagingServerClient> {
    public MessagingClientProvider(Service service, FMConfig config) {
        super(service, config);
    }

    @Override
    protected MessagingServerClient createInstance() throws Exception {
        return new MessagingServerClient(getOption("url"),
                getOption("appId"),
                getOption("appKey"));
    }

    @Override
    public Class<MessagingServerClient> provides() {
        return MessagingServerClient.class;
    }
}
