package com.wellarel.commons.print.template;

import org.simpleframework.xml.Attribute;

public class Param {
    @Attribute(required = true)
    public String name;
    @Attribute(required = true)
    public String label;
    @Attribute(required = true)
    public String type;
    @Attribute(required = true, name = "default")
    public String defaultValue;

    public void process(Resolver resolver) throws MissingDataException {
        // Try to resolve the value
        Object value = resolver.getData(name);

        // Replace with default value if none was provided
        if (value == null)
            value = getDefaultValue();
        // Otherwise, if we have a string value, try to convert it to the specified type
        else if (value instanceof String && !type.equals("string"))
            value = parseValue((String) value);

        // If we still don't have a value, then we can't provide one
        if (value == null)
            throw new MissingDataException("Parameter", name);

            // Otherwise we'll provide this fully qualified value to the resolver
        else
            resolver.put(name, value);
    }

    public Object getDefaultValue() {
        String value = defaultValue;
        return parseValue(value);
    }

    public Object parseValue(String value) {
        try {
            if (type.equals("string"))
                return value;
            else if (type.equals("integer"))
                return Integer.parseInt(value);
            else if (type.equals("boolean"))
                return Boolean.parseBoolean(value);
            else
                return null;
        } catch (Exception ex) {
            return null;
        }
    }
}
