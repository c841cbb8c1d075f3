/*
 * Checked, so callers must catch it; the message gives the reason.
 */
package com.dorroto.sdk.amberadsdk.excetion;

/**
 * A controller can't be made for a config.
 */
public class AdException extends Exception {
    public AdException(String message) {
        super(message);
    }
}
