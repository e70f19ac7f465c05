/*
 * Service provider that builds an AuthenticationAPIClient from the configured service's url, appId
 * and appKey options, and reports that class as what it provides. Any exception from building the
 * client, such as a GeneralSecurityException over the key, propagates out of createInstance.
 */
package com.wellarel.api.auth;

import com.wellarel.commons.config.AbstractServiceProvider;
import com.wellarel.commons.config.xml.FMConfig;
import com.wellarel.commons.config.xml.Service;

/**
 * 远程服务用户验证.
 * <p>
 * 
 * 
 */
public class AuthenticationAPIProvider extends AbstractServiceProvider<AuthenticationAPIClient> {

    public AuthenticationAPIProvider(Service service, FMConfig config) {
        super(service, config);
    }

    /**
     * @see com.wellarel.commons.config.AbstractServiceProvider#createInstance()
     */
    @Override
    protected AuthenticationAPIClient createInstance() throws Exception {
        return new AuthenticationAPIClient(getOption("url"), getOption("appId"), getOption("appKey"));
    }

    /**
     * @see com.wellarel.commons.config.AbstractServiceProvider#provides()
     */
    @Override
    public Class<AuthenticationAPIClient> provides() {
        return AuthenticationAPIClient.class;
    }

}
