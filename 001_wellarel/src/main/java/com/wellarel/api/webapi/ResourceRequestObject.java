package com.wellarel.api.webapi;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A request object that addresses a resource: its path is built from
 * {@link #getResourceTemplate()}, where each <code>$name</code> is replaced by the bean property of that name.
 */
public interface ResourceRequestObject extends RequestObject {

    /**
     * @return the path template of the resource, e.g. <code>/frame/$frameId/$resource</code>
     */
    String getResourceTemplate();

    /**
     * Names the bean property that holds the raw data of the resource.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface ResourceData {
        String value();
    }
}
