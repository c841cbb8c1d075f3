/*
 * Stand-in for the OMID (Open Measurement) internals shaded into PubNative's HyBid SDK, which
 * can't be had: the members the walking tasks call, under their obfuscated names.
 */
package com.iab.omid.library.pubnativenet.publisher;

import java.util.ArrayList;
import java.util.List;

/** Publishes an ad session's view state to the ad; keeps what it published, in order. */
public class AdSessionStatePublisher {
    private final List<String> mPublished = new ArrayList<>();
    private long mLastTimestamp;

    /** Publishes the state (a JSON text) taken at the timestamp. */
    public synchronized void p(String json, long timestamp) {
        mPublished.add(json);
        mLastTimestamp = timestamp;
    }

    /** Publishes a state that changed since the last one. */
    public synchronized void k(String json, long timestamp) {
        p(json, timestamp);
    }

    public synchronized List<String> getPublished() {
        return new ArrayList<>(mPublished);
    }

    public synchronized long getLastTimestamp() {
        return mLastTimestamp;
    }
}
