/*
 * Stand-in for the OMID (Open Measurement) internals shaded into PubNative's HyBid SDK, which
 * can't be had: the members the walking tasks call, under their obfuscated names.
 */
package com.iab.omid.library.pubnativenet.adsession;

import com.iab.omid.library.pubnativenet.publisher.AdSessionStatePublisher;

import java.util.UUID;

/** An ad session: its id ({@link #e}) and its state publisher ({@link #f}). */
public class a {
    private final String mId = UUID.randomUUID().toString();
    private final AdSessionStatePublisher mPublisher = new AdSessionStatePublisher();

    public String e() {
        return mId;
    }

    public AdSessionStatePublisher f() {
        return mPublisher;
    }
}
