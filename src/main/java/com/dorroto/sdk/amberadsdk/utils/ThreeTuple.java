/*
 * An immutable holder of three values of any types, read through public fields; any of the values
 * may be null.
 */
package com.dorroto.sdk.amberadsdk.utils;

public class ThreeTuple<A, B, C> {
    public final A first;
    public final B second;
    public final C third;

    public ThreeTuple(A first, B second, C third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
