/*
 * Base of the generated injectors, plus a process-wide cache that resolves one by class name.
 * findLinkInjector loads the named class reflectively once and then hands every later caller the
 * same instance. That single instance serves every target, so inject and unInject get the target
 * as an argument rather than holding it.
 */
package androidx.arch.router.service;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * A query injector: sets a class's fields from the route's query values (inject) and clears them
 * (unInject). Generated injectors extend it and are found by name.
 */
public abstract class QueryBinder {

    /**
     * Keyed by fully qualified injector class name and shared across all contexts; every access
     * goes through its own monitor.
     */
    private static final Map<String, QueryBinder> sInjectors = new HashMap<>();

    public abstract void inject(Object target);

    public abstract void unInject(Object target);

    /**
     * The injector of that name, loaded with the context's class loader and kept; a missing one
     * throws IllegalStateException.
     */
    public static QueryBinder findLinkInjector(Context context, String name) {
        // The lookup, load and put all happen under one lock, so two threads never build two
        // injectors for one name.
        synchronized (sInjectors) {
            QueryBinder binder = sInjectors.get(name);
            if (binder == null) {
                try {
                    // Initializes the class and calls its no-argument constructor. Any reflective
                    // failure, including an absent class or a missing constructor, becomes the
                    // IllegalStateException below.
                    binder = (QueryBinder) Class.forName(name, true, context.getClassLoader())
                            .getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("No query injector " + name, e);
                }
                sInjectors.put(name, binder);
            }
            return binder;
        }
    }
}
