/*
 * Stand-in for the OMID (Open Measurement) internals shaded into PubNative's HyBid SDK, which
 * can't be had: the members the walking tasks call, under their obfuscated names.
 */
package com.iab.omid.library.pubnativenet.b;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The running ad sessions: {@link #a()} is the one registry, {@link #c()} its sessions. */
public class a {
    private static final a sInstance = new a();
    private final List<com.iab.omid.library.pubnativenet.adsession.a> mSessions = new ArrayList<>();

    public static a a() {
        return sInstance;
    }

    /** Adds a started session. */
    public synchronized void a(com.iab.omid.library.pubnativenet.adsession.a session) {
        mSessions.add(session);
    }

    /** Removes a finished session. */
    public synchronized void b(com.iab.omid.library.pubnativenet.adsession.a session) {
        mSessions.remove(session);
    }

    public synchronized Collection<com.iab.omid.library.pubnativenet.adsession.a> c() {
        return new ArrayList<>(mSessions);
    }
}
