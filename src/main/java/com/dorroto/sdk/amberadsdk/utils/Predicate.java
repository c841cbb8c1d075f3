/*
 * A single-method test on a value, returning true when the value matches.
 */
package com.dorroto.sdk.amberadsdk.utils;

public interface Predicate<T> {
    boolean apply(T t);
}
