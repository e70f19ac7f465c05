/*
 * Builds a service object from a Service config entry and the global FMConfig, then caches it
 * after the first successful createInstance call. Subclasses supply createInstance and read
 * settings in two ways. getOption reads a single value, following an option's alias into the
 * global config before resolving it through WellaRelConfig. applyCustomOptions copies the
 * service's options, apart from any excluded names, onto bean properties of the created object by
 * name.
 */
package com.wellarel.commons.config;

import com.wellarel.commons.config.xml.FMConfig;
import com.wellarel.commons.config.xml.Option;
import com.wellarel.commons.config.xml.Service;
import com.google.common.collect.Sets;

import java.beans.IntrospectionException;
import java.lang.reflect.InvocationTargetException;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;

/** Base for service providers; creates the service instance lazily. */
public abstract class AbstractServiceProvider<T> implements ServiceProvider<T> {
    private Service service;
    private FMConfig config;
    /**
     * Stays null until createInstance succeeds, so a failed creation is tried again on the next
     * get.
     */
    private T instance;

    protected AbstractServiceProvider(Service service, FMConfig config) {
        this.service = service;
        this.config = config;
    }

    @Override
    public T get() {
        // Unsynchronized, so concurrent first calls may each run createInstance.
        if (instance == null) {
            try {
                instance = createInstance();
            } catch (Exception e) {
                // Any exception from createInstance is wrapped with the service name for context.
                throw new IllegalStateException(String.format("Couldn't instantiate Service %s",
                    service.getName()), e);
            }
        }
        return instance;
    }

    protected abstract T createInstance() throws Exception;

    protected Service getService() {
        return service;
    }

    protected FMConfig getConfig() {
        return config;
    }

    /**
     * Returns null if the service has no option of that name. If the option has a non-empty alias,
     * the global option with that alias is resolved instead of the local one.
     */
    protected String getOption(String name) {
        Option option = service.getOption(name);
        if (option != null) {
            if (!StringUtils.isEmpty(option.getAlias())) {
                option = config.getOption(option.getAlias());
            }
            return WellaRelConfig.resolveOption(option);
        }
        return null;
    }

    protected Logger getLogger() {
        return Logger.getLogger(getClass().getName());
    }

    protected void applyCustomOptions(Object subject, String... except) throws IntrospectionException, IllegalAccessException, InvocationTargetException {
        // Skipped names are typically options already read through getOption.
        Set<String> exclusions = Sets.newHashSet(except);
        for (Option o : getService().getOptions()) {
            if (exclusions.contains(o.getName())) {
                continue;
            }
            try {
                // The string value is converted to the property's type before being set. A missing
                // property only logs a warning, while other reflection failures propagate to the
                // caller.
                Class<?> propertyType = PropertyUtils.getPropertyType(subject, o.getName());
                PropertyUtils.setProperty(subject, o.getName(), ConvertUtils.convert(o.getValue(), propertyType));
            } catch (NoSuchMethodException e) {
                getLogger().log(Level.WARNING, "Unknown option " + o.getName());
            }
        }
    }
}
