/*
 * Builds a StoreClient from service configuration by reading its url, appId and appKey options and
 * passing them to the constructor. Any exception that constructor throws propagates, and
 * provides() names the class this provider yields.
 */
package com.wellarel.api.store;

import com.wellarel.commons.config.AbstractServiceProvider;
import com.wellarel.commons.config.xml.FMConfig;
import com.wellarel.commons.config.xml.Service;

public class StoreClientProvider extends AbstractServiceProvider<StoreClient> {
	public StoreClientProvider(Service serviceConfig, FMConfig fmConfig) {
		super(serviceConfig, fmConfig);
	}

	@Override
	protected StoreClient createInstance() throws Exception {
		StoreClient client = new StoreClient(getOption("url"), getOption("appId"), getOption("appKey"));
		return client;
	}

	@Override
	public Class<StoreClient> provides() {
		return StoreClient.class;
	}

}
