/*
 * Keeps one process-wide application configuration, merged from XML files, and looks up named
 * service providers from it. The base file bundled beside this class is loaded first. An
 * application file is then merged on top: from the classpath root or a config folder in
 * getInstance, or from an explicit path in initializeSingletonInstance. initServices groups each
 * Service by type name, then by service name, and each provider is created by reflection the first
 * time it is needed. Once any provider has been returned, providedAnything makes addConfig refuse
 * further changes.
 */
package com.wellarel.commons.config;

import com.wellarel.commons.config.xml.FMConfig;
import com.wellarel.commons.config.xml.Option;
import com.wellarel.commons.config.xml.Service;
import com.google.inject.Provider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.NonNls;
import org.simpleframework.xml.core.Persister;

/** Data object to track overall application configuration. */
public class WellaRelConfig {
    private static Logger logger = Logger.getLogger(WellaRelConfig.class.getName());
    /**
     * Volatile so that threads which pass the unlocked null check in getInstance see a fully
     * published instance.
     */
    private static volatile WellaRelConfig instance;
    private FMConfig config = new FMConfig();
    /**
     * Outer key is a service type's class name and inner key is the service name; getProvider
     * looks up by Class.getName(), so the type given in XML must match that binary name.
     */
    private Map<String, Map<String, ResolvedService>> serviceProviders = new HashMap<>();
    /**
     * Set by the first successful getProvider call and never cleared.
     */
    private boolean providedAnything = false;

    public static WellaRelConfig getInstance() {
        if (instance == null) {
            synchronized (WellaRelConfig.class) {
                if (instance == null) {
                    // Built and loaded in a local variable before it is assigned, so no caller can
                    // obtain a half-loaded configuration through the unlocked check.
                    WellaRelConfig created = new WellaRelConfig();
                    created.defaultInit();
                    instance = created;
                }
            }
        }
        return instance;
    }

    /**
     * Must run before any getInstance call, or it throws; a missing file surfaces as IOException
     * from FileUtils, while a file that fails to parse becomes ConfigurationException.
     */
    public static void initializeSingletonInstance(String appConfigPath) throws IOException {
        if (instance == null) {
            synchronized (WellaRelConfig.class) {
                // Checked again under the lock because another thread may have set the instance
                // after the first check.
                if (instance != null) {
                    throw new ConfigurationException("Global singleton already exists; cannot reinitialize");
                }
                instance = new WellaRelConfig();
                instance.loadBaseConfiguration();
                if (!instance.addConfig(appConfigPath)) {
                    throw new ConfigurationException("Unable to load application configuration from " + appConfigPath);
                }
            }
        } else {
            throw new ConfigurationException("Global singleton already exists; cannot reinitialize");
        }
    }

    private void defaultInit() {
        loadBaseConfiguration();
        // The leading slash resolves from the classpath root, unlike the base file, which is
        // resolved relative to this class's package.
        InputStream appConfig = WellaRelConfig.class.getResourceAsStream("/FMConfig.xml");
        // The working-directory fallback applies only when the jruby.home system property is set.
        if (appConfig == null && System.getProperty("jruby.home") != null) {
            File configFile = new File("config/FMConfig.xml");
            if (configFile.exists()) {
                try {
                    appConfig = FileUtils.openInputStream(configFile);
                } catch (IOException e) {
                    logger.log(Level.WARNING, "Unable to open config file at " + configFile.getAbsolutePath(), e);
                }
            }
        }
        // A missing or unreadable application file is only logged; services from the base
        // configuration are still registered below.
        if (appConfig == null || !loadConfig(appConfig)) {
            logger.severe("Couldn't load application configuration file FMConfig.xml");
        }
        initServices();
    }

    private void loadBaseConfiguration() {
        if (!loadConfig(WellaRelConfig.class.getResourceAsStream("FMConfig.xml"))) {
            logger.severe("Couldn't load base configuration");
        }
    }

    private boolean loadConfig(InputStream source) {
        Persister loader = new Persister();
        try {
            FMConfig loaded = loader.read(FMConfig.class, source);
            // Each load is merged into the existing config, so later files layer over earlier ones
            // as FMConfig.merge defines.
            config.merge(loaded);
            return true;
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error loading configuration", e);
            return false;
        }
    }

    private void initServices() {
        // Runs over every service after each load; a service with an existing name replaces its
        // earlier entry, so a fresh ResolvedService builds its provider again.
        for (Service service : config.getServices()) {
            if (service.getProviderClass() == null) {
                logger.log(Level.SEVERE, String.format("No provider specified for Service %s", service.getName()));
                continue;
            }
            // This may already create the provider, when the Service gives no explicit type.
            ResolvedService resolved = new ResolvedService(service);
            Map<String, ResolvedService> providerSubMap = serviceProviders.get(resolved.getServiceType());
            if (providerSubMap == null) {
                providerSubMap = new HashMap<>();
                serviceProviders.put(resolved.getServiceType(), providerSubMap);
            }
            providerSubMap.put(service.getName(), resolved);
        }
    }

    public boolean addConfig(InputStream source) {
        // Throws instead of returning false, since the configuration is frozen once a provider has
        // been handed out.
        if (providedAnything) {
            throw new IllegalStateException("Can't modify configuration after services have been provided");
        }
        if (loadConfig(source)) {
            initServices();
            return true;
        } else {
            return false;
        }
    }

    public boolean addConfig(String appConfigPath) throws IOException {
        File f = new File(appConfigPath);
        // try-with-resources closes the stream after parsing, whatever the outcome.
        try (InputStream stream = FileUtils.openInputStream(f)) {
            return addConfig(stream);
        }
    }

    public static <T> T getService(Class<T> serviceType) {
        return getService(serviceType, null);
    }

    public static <T> T getService(Class<T> serviceType, @NonNls String name) {
        return getInstance().getProvider(serviceType, name).get();
    }

    public static <T> Provider<T> getProvider(Class<T> serviceType) {
        return getInstance().getProvider(serviceType, null);
    }

    @SuppressWarnings("unchecked")
    public <T> Provider<T> getProvider(Class<T> serviceType, @NonNls String name) {
        Map<String, ResolvedService> providerSubMap = serviceProviders.get(serviceType.getName());
        if (providerSubMap == null) {
            String msg = String.format("No provider available for %s", serviceType.getName());
            logger.severe(msg);
            throw new IllegalArgumentException(msg);
        }
        Provider<T> provider = null;
        // A name must match exactly; without one, a lookup succeeds only when the type has one
        // registered service. With two services named primary and backup, a name is required.
        if (name != null) {
            ResolvedService resolvedService = providerSubMap.get(name);
            if (resolvedService != null) {
                provider = (Provider<T>) resolvedService.getProvider();
            }
        } else if (providerSubMap.size() == 1) {
            // The map holds a single entry here, so this loop assigns that entry's provider.
            for (ResolvedService avail : providerSubMap.values()) {
                provider = (Provider<T>) avail.getProvider();
            }
        } else {
            logger.severe("A service name is required for Service " + serviceType.getName());
        }
        // Also reached when the named service exists but its provider class could not be loaded or
        // instantiated.
        if (provider == null) {
            String msg = String.format("Couldn't locate Service %s%s", serviceType.getName(),
                name != null ? " named " + name : "");
            logger.severe(msg);
            throw new IllegalArgumentException(msg);
        }

        // Set only after a provider has been found, so failed lookups leave the configuration open
        // to changes.
        providedAnything = true;
        return provider;
    }

    public static String getOption(@NonNls String name) {
        return resolveOption(getInstance().config.getOption(name));
    }

    /**
     * A non-empty system property beats the XML value. For example, value 8080 with property
     * app.port returns 9090 under -Dapp.port=9090, and 8080 when that property is unset or empty.
     */
    public static String resolveOption(Option option) {
        if (option == null) {
            return null;
        }
        String value = option.getValue();
        if (option.getProperty() != null) {
            String property = System.getProperty(option.getProperty());
            if (!StringUtils.isEmpty(property)) {
                value = property;
            }
        }
        return value;
    }

    public String getAppName() {
        return config.getAppName();
    }

    public String getAppVersion() {
        return config.getAppVersion();
    }

    public String getAppPlatform() {
        return config.getAppPlatform();
    }

    public String getAppUrl() {
        String url = config.getAppUrl();
        // A non-empty SERVER_NAME system property takes precedence over the configured URL.
        String override = System.getProperty("SERVER_NAME");
        if (!StringUtils.isEmpty(override)) {
            url = override;
        }
        return url;
    }

    /**
     * An inner class, not a static one, so that provider constructors receive the outer instance's
     * merged config.
     */
    private class ResolvedService {
        Service service;
        String serviceType;
        ServiceProvider<?> provider;

        private ResolvedService(Service service) {
            this.service = service;
            // A type given in XML wins; otherwise the provider is created now so it can report the
            // type it provides.
            if (service.getType() != null) {
                serviceType = service.getType();
            }
            if (serviceType == null && getProvider() != null) {
                serviceType = getProvider().provides().getName();
            }
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        private ServiceProvider<?> getProvider() {
            // Cached once created. If class loading or construction fails, the field stays null
            // and the next call tries again.
            if (provider == null) {
                Class<?> providerClass;
                try {
                    providerClass = Class.forName(service.getProviderClass());
                } catch (ClassNotFoundException e) {
                    logger.log(Level.SEVERE,
                        String.format("Cannot resolve provider class %s for Service %s; ignoring",
                            service.getProviderClass(), service.getName()));
                    return null;
                }
                try {
                    // Provider classes need a public constructor taking (Service, FMConfig), and
                    // they receive the merged configuration as it stands at that moment.
                    Constructor<?> providerCtor = providerClass.getConstructor(Service.class, FMConfig.class);
                    provider = (ServiceProvider) providerCtor.newInstance(service, config);
                } catch (Exception e) {
                    logger.log(Level.SEVERE,
                        String.format("Failed to create instance of provider class %s for Service %s",
                            service.getProviderClass(), service.getName()), e);
                }
            }
            return provider;
        }

        private Service getService() {
            return service;
        }

        private String getServiceType() {
            return serviceType;
        }
    }
}
