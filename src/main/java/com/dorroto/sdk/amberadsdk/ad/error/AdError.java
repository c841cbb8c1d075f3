/*
 * Carries a failure: the failing object, which is null for request-level errors, plus a code and a
 * message. The two-argument factories use -1 as the code, and toString gives, for example,
 * "AdError{code=-1, msg=timeout}".
 */
package com.dorroto.sdk.amberadsdk.ad.error;

import androidx.annotation.Nullable;

/**
 * Why an ad (or a controller, or a whole request) failed.
 */
public class AdError<T> {
    /**
     * The failed ad or controller whose type is T; it may be null when no single object failed.
     */
    @Nullable
    private final T mAd;
    private final int mErrorCode;
    private final String mErrorMsg;

    private AdError(@Nullable T ad, int errorCode, String errorMsg) {
        mAd = ad;
        mErrorCode = errorCode;
        mErrorMsg = errorMsg;
    }

    public static <T> AdError<T> create(String msg) {
        // Code -1 marks an error created without a network code.
        return new AdError<>(null, -1, msg);
    }

    public static <T> AdError<T> create(@Nullable T ad, String msg) {
        return new AdError<>(ad, -1, msg);
    }

    public static <T> AdError<T> create(@Nullable T ad, int code, String msg) {
        return new AdError<>(ad, code, msg);
    }

    @Nullable
    public T getAd() {
        return mAd;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    @Override
    public String toString() {
        return "AdError{code=" + mErrorCode + ", msg=" + mErrorMsg + "}";
    }
}
