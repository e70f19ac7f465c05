/*
 * Holds application-level settings read from XML by Simple Framework, plus named options and
 * services, and combines several such configs through merge. Lookups go through CollectionOfNamed
 * by name, and getOption also follows alias chains. merge changes this instance: it keeps its own
 * non-null attributes and takes only the missing ones from the other config. So the config that
 * others are merged into first wins for each attribute.
 */
package com.wellarel.commons.config.xml;

import com.wellarel.commons.config.xml.util.CollectionOfNamed;
import com.wellarel.commons.config.xml.util.Mergable;

import org.apache.commons.lang.StringUtils;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * strict = false lets the parser skip XML elements and attributes that no field maps.
 */
@Root(strict = false)
public class FMConfig implements Mergable<FMConfig>
{

    @Attribute(required = false)
    private String              appName;
    @Attribute(required = false)
    private String              appVersion;
    @Attribute(required = false)
    private String              appPlatform;
    @Attribute(required = false)
    private String              appUrl;

    @ElementList(inline = true, entry = "Option", type = Option.class, required = false)
    private CollectionOfNamed<Option>   options = new CollectionOfNamed<>();

    @ElementList(inline = true, entry = "Service", type = Service.class, required = false)
    private CollectionOfNamed<Service>  services = new CollectionOfNamed<>();

    /**
     * @return the appName
     */
    public String getAppName()
    {
        return appName;
    }

    /**
     * @return the appVersion
     */
    public String getAppVersion()
    {
        return appVersion;
    }

    /**
     * @return the appPlatform
     */
    public String getAppPlatform()
    {
        return appPlatform;
    }

    /**
     * @return the appUrl
     */
    public String getAppUrl()
    {
        return appUrl;
    }

    /**
     * Follows aliases recursively: if option a has alias b, getOption("a") returns getOption("b"),
     * so the result is whatever the last name in the chain resolves to. A null or empty alias ends
     * the chain.
     */
    public Option getOption(String name) {
        Option option = options.get(name);
        if (option != null && !StringUtils.isEmpty(option.getAlias())) {
            return getOption(option.getAlias());
        } else {
            return option;
        }
    }

    public Service getService(String name) {
        return services.get(name);
    }

    public CollectionOfNamed<Service> getServices()
    {
        return services;
    }

    @Override
    public FMConfig merge(FMConfig other)
    {
        // Names that are both set must be equal; if either is null the non-null one is kept, e.g.
        // null merged with "x" gives "x".
        if (appName != null && other.appName != null
                && !appName.equals(other.appName)) {
           throw new IllegalArgumentException("App names don't match");
        }
        if (appName == null) {
           appName = other.appName;
        }
        if (appVersion == null) {
            appVersion = other.appVersion;
        }
        if (appPlatform == null) {
            appPlatform = other.appPlatform;
        }
        if (appUrl == null) {
            appUrl = other.appUrl;
        }
        options.merge(other.options);
        services.merge(other.services);
        return this;
    }
}
