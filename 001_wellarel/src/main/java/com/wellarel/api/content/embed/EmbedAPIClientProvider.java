/*
 * Service provider that builds an EmbedAPIClient from the url, appId and appKey options of its
 * configured service, and reports EmbedAPIClient as the type it supplies.
 */
package com.wellarel.api.content.embed;

import com.wellarel.commons.config.AbstractServiceProvider;
import com.wellarel.commons.config.xml.FMConfig;
import com.wellarel.commons.config.xml.Service;

public class EmbedAPIClientProvider extends AbstractServiceProvider<EmbedAPIClient>
{
    public EmbedAPIClientProvider(Service service, FMConfig config)
    {
        super(service, config);
    }

    @Override
    protected EmbedAPIClient createInstance()
        throws Exception
    {
        // Option values go to the client unchanged, and a GeneralSecurityException from its
        // constructor leaves through the declared Exception.
        return new EmbedAPIClient(getOption("url"), getOption("appId"), getOption("appKey"));
    }

    @Override
    public Class<EmbedAPIClient> provides()
    {
        return EmbedAPIClient.class;
    }
}
