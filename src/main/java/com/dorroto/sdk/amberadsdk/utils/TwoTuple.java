/*
 * An immutable holder of two values, read through its public fields.
 */
package com.dorroto.sdk.amberadsdk.utils;

public class TwoTuple<A, B> {
    public final A first;
    public final B second;

    public TwoTuple(A first, B second) {
        this.first = first;
        this.second = second;
    }
}
