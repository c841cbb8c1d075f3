/*
 * Stand-in for the MoPub SDK, which can't be had: called members only; nothing goes to a network.
 * An ad unit id "<custom event class>?key=value&..." is a mediated line item: the class is loaded
 * by name, as MoPub does with the class its server names, and gets the query as its extras.
 */
package com.mopub.mobileads;

public enum MoPubErrorCode {
    MISSING_AD_UNIT_ID(1),
    NETWORK_NO_FILL(2),
    ADAPTER_CONFIGURATION_ERROR(3),
    INTERNAL_ERROR(4),
    UNSPECIFIED(5);

    private final int mIntCode;

    MoPubErrorCode(int intCode) {
        mIntCode = intCode;
    }

    public int getIntCode() {
        return mIntCode;
    }
}
