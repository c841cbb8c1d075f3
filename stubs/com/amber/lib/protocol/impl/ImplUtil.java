/*
 * Stand-in for the maker's protocol library (com.amber.lib.protocol.impl), which can't be had: it
 * finds the implementation of an abstract class or interface, the class of the same name ending in
 * "Impl" in the same package, and keeps one instance of it.
 */
package com.amber.lib.protocol.impl;

import java.util.HashMap;
import java.util.Map;

public class ImplUtil {
    private static final Map<Class<?>, Object> sInstances = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getInstance(Class<T> type) {
        Object instance = sInstances.get(type);
        if (instance == null) {
            try {
                instance = Class.forName(type.getName() + "Impl").getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No implementation of " + type.getName(), e);
            }
            sInstances.put(type, instance);
        }
        return (T) instance;
    }
}
