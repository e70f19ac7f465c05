package com.wellarel.commons.event;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *
 * <code>Listener</code> marks methods as listeners for the <code>on</code> event and any inherited events
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Listener {

    public boolean strict() default true;

    public Class on() default Object.class;
}
