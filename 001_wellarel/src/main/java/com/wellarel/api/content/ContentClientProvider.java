/*
 * Supplies a ContentAPIClient to the shared service-provider framework, building it from the
 * "url", "appId" and "appKey" options.
 */
package com.wellarel.api.content;

import com.wellarel.commons.config.AbstractServiceProvider;
import com.wellarel.commons.config.xml.FMConfig;
import com.wellarel.commons.config.xml.Service;

public class ContentClientProvider extends AbstractServiceProvider<ContentAPIClient> {

    public ContentClientProvider(Service service, FMConfig fmConfig) {
        super(service, fmConfig);
    }

    @Override
    protected ContentAPIClient createInstance() throws Exception {
        // Option values are passed positionally as url, appId, appKey; any exception while
        // building propagates out of createInstance.
        return new ContentAPIClient(
                                     this.getOption("url"),
                                     this.getOption("appId"),
                                     this.getOption("appKey"));
    }

    @Override
    public Class<ContentAPIClient> provides() {
        // Reports the exact client type this provider creates.
        return ContentAPIClient.class;
    }
}
