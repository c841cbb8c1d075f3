/*
 * Stand-in for AppLovin MAX, which can't be had: called members only; nothing goes to a
 * network. A load with an ad unit id reports loaded, an empty one the SDK's error.
 */
package com.applovin.mediation;

public class MaxError {
    /** The ad unit id is not usable. */
    public static final int INVALID_AD_UNIT_ID = -5603;
    /** The ad can't be shown now. */
    public static final int FULLSCREEN_AD_NOT_READY = -24;

    private final int mCode;
    private final String mMessage;

    public MaxError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }
}
