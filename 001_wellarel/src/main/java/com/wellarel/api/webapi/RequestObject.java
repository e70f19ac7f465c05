package com.wellarel.api.webapi;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marker for the objects that are sent to a remote API. Each public getter annotated with
 * {@link RequestParameter} becomes a request parameter (see {@link AbstractAPIConnector}).
 */
public interface RequestObject {

    /**
     * Marks a getter whose value is sent as a request parameter.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface RequestParameter {

        /**
         * @return the parameter name; the bean property name when empty
         */
        String name() default "";

        /**
         * @return true if a null value is left out instead of being sent empty
         */
        boolean optional() default false;
    }
}
