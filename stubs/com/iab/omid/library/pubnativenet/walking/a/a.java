/*
 * Stand-in for the OMID (Open Measurement) internals shaded into PubNative's HyBid SDK, which
 * can't be had: the members the walking tasks call, under their obfuscated names.
 */
package com.iab.omid.library.pubnativenet.walking.a;

import org.json.JSONObject;

import java.util.HashSet;

/** A walking task about some ad sessions: their ids, the state taken and when it was taken. */
public abstract class a extends b {
    /** The ids of the sessions the state is for. */
    protected final HashSet<String> c;
    /** The state taken. */
    protected final JSONObject d;
    /** When the state was taken. */
    protected final long e;

    public a(b.b_2 jsonSource, HashSet<String> sessionIds, JSONObject state, long timestamp) {
        super(jsonSource);
        c = new HashSet<>(sessionIds);
        d = state;
        e = timestamp;
    }
}
