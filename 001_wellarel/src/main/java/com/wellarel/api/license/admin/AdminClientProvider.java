/*
 * Builds a LicenseAdminClient from the service's url, appId and appKey options and reports that
 * class as the type this provider supplies.
 */
package com.wellarel.api.license.admin;

import com.wellarel.commons.config.AbstractServiceProvider;
import com.wellarel.commons.config.xml.FMConfig;
import com.wellarel.commons.config.xml.Service;

public class AdminClientProvider extends AbstractServiceProvider<LicenseAdminClient> {

	public AdminClientProvider(Service service, FMConfig config) {
		super(service, config);
	}
	
	@Override
	protected LicenseAdminClient createInstance() throws Exception {
		// Errors from the client constructor pass through the declared Exception.
		return new LicenseAdminClient(getOption("url"), getOption("appId"), getOption("appKey"));
	}
	
	@Override
	public Class<LicenseAdminClient> provides() {
		return LicenseAdminClient.class;
	}

}
