/*
 * Stand-in for the MoPub SDK, which can't be had: called members only; nothing goes to a network.
 * An ad unit id "<custom event class>?key=value&..." is a mediated line item: the class is loaded
 * by name, as MoPub does with the class its server names, and gets the query as its extras.
 */
package com.mopub.nativeads;

/**
 * MoPub's NativeErrorCode has more constants than these four.
 */
public enum NativeErrorCode {
    EMPTY_AD_RESPONSE(1),
    NETWORK_NO_FILL(2),
    NATIVE_ADAPTER_CONFIGURATION_ERROR(3),
    NATIVE_RENDERER_CONFIGURATION_ERROR(4);

    private final int mIntCode;

    NativeErrorCode(int intCode) {
        mIntCode = intCode;
    }

    public int getIntCode() {
        return mIntCode;
    }
}
