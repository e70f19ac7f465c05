/*
 * Describes a named service with a type, a provider class and its own named options. merge folds
 * another service of the same name into this one, keeping this service's non-null type and
 * providerClass and merging the option collections.
 */
package com.wellarel.commons.config.xml;

import com.wellarel.commons.config.xml.util.CollectionOfNamed;
import com.wellarel.commons.config.xml.util.NamedMergable;

import java.util.Collection;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class Service implements NamedMergable<Service>
{
    @Attribute
    private String                      name;
    @Attribute(required = false)
    private String                      type;
    @Attribute(required = false)
    private String                      providerClass;

    @ElementList(inline = true, entry = "Option", type = Option.class, required = false)
    private CollectionOfNamed<Option>   options = new CollectionOfNamed<>();

    public String getType()
    {
        return type;
    }

    public String getProviderClass()
    {
        return providerClass;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public Service merge(final Service other)
    {
        // The names are checked before any field changes, so a mismatch leaves this service
        // unchanged.
        if (! name.equals(other.getName())) {
            throw new IllegalArgumentException(
                    "Cannot merge options from service with different name");
        }
        if (type == null) {
            type = other.getType();
        }
        if (providerClass == null) {
            providerClass = other.getProviderClass();
        }
        options.merge(other.options);
        return this;
    }

    /**
     * Returns the field itself rather than a copy, so changes made through it affect this service.
     */
    public Collection<Option> getOptions() {
        return options;
    }

    /**
     * Plain lookup by name; unlike FMConfig.getOption, aliases are not followed.
     */
    public Option getOption(final String name) {
        return options.get(name);
    }
}
