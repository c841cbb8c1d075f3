/*
 * Stand-in for Facebook BiddingKit, which can't be had: called members only, under the obfuscated
 * names the callers use; nothing goes to a network.
 */
package com.facebook.biddingkit.gen;

import android.util.Log;

/** A won bid: its placement, price (in cents) and payload; the win or loss is logged once. */
public class BidWithNotification {
    private final String mPlacementId;
    private final double mPrice;
    private final String mPayload;
    private boolean mNotified;

    public BidWithNotification(String placementId, double price, String payload) {
        mPlacementId = placementId;
        mPrice = price;
        mPayload = payload;
    }

    public String getPlacementId() {
        return mPlacementId;
    }

    public double getPrice() {
        return mPrice;
    }

    /** The bid payload that the ad's load carries. */
    public String c() {
        return mPayload;
    }

    /** Notifies the win. */
    public synchronized void b() {
        notifyResult("win");
    }

    /** Notifies the loss. */
    public synchronized void e() {
        notifyResult("loss");
    }

    private void notifyResult(String result) {
        if (!mNotified) {
            mNotified = true;
            // Stub: the result is only written to the log and is not sent back to the auction.
            Log.i("BiddingKit", result + " " + mPlacementId + " " + mPrice);
        }
    }
}
