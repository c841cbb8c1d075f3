/*
 * Stand-in for Facebook Audience Network, which can't be had: called members only; nothing goes
 * to a network. A load with a placement id reports loaded, an empty one the SDK's error.
 */
package com.facebook.ads;

import android.content.Context;

import java.util.UUID;

/** The token of this install: made once per process. */
public class BidderTokenProvider {
    private static final String TOKEN = UUID.randomUUID().toString();

    public static String getBidderToken(Context context) {
        // Stub: the package name plus a random id made once per process, not the SDK's own token.
        return context.getPackageName() + ":" + TOKEN;
    }
}
