/*
 * Runtime-retained class marker read by Router's query injection. An empty value means walk the
 * superclasses instead of using a named list.
 */
package androidx.arch.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Asks Router.injectQueryData to inject the given classes' query fields too; with no classes it
 * walks the superclasses.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface InjectParent {
    Class<?>[] value() default {};
}
