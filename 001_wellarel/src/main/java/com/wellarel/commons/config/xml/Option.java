/*
 * Describes one named option holding a value, a property or an alias to another option, and merges
 * another option with the same name into this one.
 */
package com.wellarel.commons.config.xml;

import com.wellarel.commons.config.xml.util.NamedMergable;

import org.simpleframework.xml.Attribute;

public class Option implements NamedMergable<Option>
{
    @Attribute
    private String  name;
    @Attribute(required=false)
    private String  value;
    @Attribute(required=false)
    private String  property;
    @Attribute(required=false)
    private String  alias;

    @Override
    public String getName()
    {
        return name;
    }

    public String getValue()
    {
        return value;
    }

    public String getProperty()
    {
        return property;
    }

    public String getAlias()
    {
        return alias;
    }

    @Override
    public Option merge(Option other)
    {
        if (other != null) {
            if (!name.equals(other.getName())) {
                throw new IllegalArgumentException(
                        "Can only update from Option with same name");
            }
            // Unlike the other fields, a non-null incoming value overrides this one. Setting value
            // or property drops the alias, which is then refilled from other only if it is null.
            // Example: this has alias "b" and other has value "1" and no alias, so value becomes
            // "1" and alias ends null.
            if (other.getValue() != null) {
                value = other.getValue();
                alias = null;
            }
            if (property == null && other.getProperty() != null) {
                property = other.getProperty();
                alias = null;
            }
            if (alias == null) {
                alias = other.getAlias();
            }
        }
        return this;
    }
}
