/*
 * Gives the managers an instance to call for the bidding check; the answer is whatever
 * BiddingHelper's static method returns for the same number.
 */
package com.dorroto.sdk.amberadsdk.bidding;

/**
 * Answers for the managers whether a load method bids; it agrees with {@link BiddingHelper}.
 */
public class BiddingSupport {
    private static final BiddingSupport sInstance = new BiddingSupport();

    public static BiddingSupport getInstance() {
        return sInstance;
    }

    public boolean isBiddingLoadMethod(int loadMethod) {
        return BiddingHelper.isBiddingLoadMethod(loadMethod);
    }
}
