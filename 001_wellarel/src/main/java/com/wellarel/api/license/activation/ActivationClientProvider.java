/*
 * Service provider that builds an ActivationClient from the "url", "appId" and "appKey" options of
 * its service configuration. Any GeneralSecurityException from the client's constructor passes out
 * of createInstance unchanged.
 */
package com.wellarel.api.license.activation;

import com.wellarel.commons.config.AbstractServiceProvider;
import com.wellarel.commons.config.xml.FMConfig;
import com.wellarel.commons.config.xml.Service;

public class ActivationClientProvider extends AbstractServiceProvider<ActivationClient> {

	public ActivationClientProvider(Service service, FMConfig config) {
		super(service, config);
	}
	
	protected ActivationClient createInstance() throws Exception {
		return new ActivationClient(this.getOption("url"), this.getOption("appId"), this.getOption("appKey"));
	}

	public Class<ActivationClient> provides() {
		return ActivationClient.class;
	}

}
