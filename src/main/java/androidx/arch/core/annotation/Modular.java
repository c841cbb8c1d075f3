/*
 * Runtime-retained class marker that AppContext's manifest scan requires before it instantiates a
 * Module.
 */
package androidx.arch.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a Module that AppContext installs by itself once the manifest names it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Modular {
    int flag() default 0;
}
