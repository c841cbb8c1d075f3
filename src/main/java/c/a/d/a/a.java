/*
 * Builds a new ContextDelegate around whatever object is passed, on every call, with no caching
 * and no checks of its own.
 */
package c.a.d.a;

import androidx.arch.router.service.ContextDelegate;

/**
 * The ContextDelegate factory under the short name Router calls (a.a(context)).
 */
public class a {

    /**
     * Throws IllegalArgumentException for an object that gives no context.
     */
    public static ContextDelegate a(Object context) {
        return new ContextDelegate(context);
    }
}
