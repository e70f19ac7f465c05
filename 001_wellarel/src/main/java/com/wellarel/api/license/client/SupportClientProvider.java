/*
 * Service provider that builds the client from configuration. createInstance reads the url, appId
 * and appKey options and constructs a ServerClientSupportAPI, while provides reports
 * ClientSupportAPI, so callers get the server-signed variant under the base type.
 */
package com.wellarel.api.license.client;

import com.wellarel.commons.config.AbstractServiceProvider;
import com.wellarel.commons.config.xml.FMConfig;
import com.wellarel.commons.config.xml.Service;

public class SupportClientProvider extends AbstractServiceProvider<ClientSupportAPI> {

    public SupportClientProvider(Service service, FMConfig config) {
        super(service, config);
    }

    @Override
    protected ClientSupportAPI createInstance() throws Exception {
        return new ServerClientSupportAPI(
                getOption("url"),
                getOption("appId"),
                getOption("appKey"));
    }

    @Override
    public Class<ClientSupportAPI> provides() {
        return ClientSupportAPI.class;
    }
}
