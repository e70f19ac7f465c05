/*
 * Binds a name in the resolver to an evaluated value expression. A missing value throws unless
 * nullable is set.
 */
package com.wellarel.commons.print.template;

import org.simpleframework.xml.Attribute;

public class Define {

    @Attribute(required = true)
    public String name;

    @Attribute(required = true)
    public String value;

    @Attribute(required = false)
    public boolean nullable = false;

    public void process(Resolver resolver) throws MissingDataException{
        Object resolved = null;
        if(value == null)
            throw new MissingDataException("Value expression", "for "+name);

        // A value starting with "$" is resolved as an object and keeps its type; anything else is
        // resolved as text.
        if (value.startsWith("$")) {
            resolved = resolver.resolveObject(value);
        } else {
            resolved = resolver.resolveText(value);
        }

        if (resolved == null && !nullable) {
            throw new MissingDataException("Value", value);
        }
        resolver.put(name, resolved);
    }
}
