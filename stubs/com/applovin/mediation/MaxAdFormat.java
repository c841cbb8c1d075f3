/*
 * Stand-in for AppLovin MAX, which can't be had: called members only; nothing goes to a
 * network. A load with an ad unit id reports loaded, an empty one the SDK's error.
 */
package com.applovin.mediation;

public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER");
    public static final MaxAdFormat MREC = new MaxAdFormat("MREC");

    private final String mLabel;

    private MaxAdFormat(String label) {
        mLabel = label;
    }

    @Override
    public String toString() {
        return mLabel;
    }
}
