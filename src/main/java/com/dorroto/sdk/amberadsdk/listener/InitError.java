/*
 * A message-only error value for a failed network initialisation; toString returns the message
 * itself, so it prints plainly in logs.
 */
package com.dorroto.sdk.amberadsdk.listener;

/**
 * Why an ad network did not initialise.
 */
public class InitError {
    /**
     * A shared constant, whereas create makes a new instance on each call, so two errors with
     * equal text need not be the same object.
     */
    public static final InitError NO_APP_KEY = create("No app key");

    private final String mErrorMsg;

    private InitError(String errorMsg) {
        mErrorMsg = errorMsg;
    }

    public static InitError create(String errorMsg) {
        return new InitError(errorMsg);
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    @Override
    public String toString() {
        return mErrorMsg;
    }
}
