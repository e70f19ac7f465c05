package com.wellarel.commons.print.template;

import org.simpleframework.xml.Attribute;

public class Parameter {

    @Attribute(required = true)
    public String name;

    @Attribute(required = true, name = "value")
    public String valueExpression;

    private Object value;

    public Parameter() {
    }

    public Parameter(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public Parameter(Parameter source) {
        this.name = source.name;
        this.valueExpression = source.valueExpression;
        this.value = source.value;
    }

    public void resolve(Resolver resolver) {
        // Use a pure object resolve if possible
        if (valueExpression.startsWith("${") && valueExpression.indexOf("}") == valueExpression.length() - 1)
            value = resolver.getData(valueExpression.substring(2, valueExpression.length() - 1));
            // Otherwise use textual substitution - this will cause the value to be coerced into a String
        else {
            value = resolver.resolveText(valueExpression);
            // Remove escaping
            value = ((String) value).replaceAll("\\\\(.)", "$1");
        }
    }

    public Object getValue() {
        return value;
    }
}
