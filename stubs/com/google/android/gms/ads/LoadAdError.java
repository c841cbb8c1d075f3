/*
 * Stand-in for the Google Mobile Ads SDK, which can't be had: called members only; nothing goes
 * to a network. A load with a unit id reports loaded, an empty one the SDK's error.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** The SDK's code for a request with no usable ad unit id. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
