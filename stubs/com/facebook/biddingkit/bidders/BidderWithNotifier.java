/*
 * Stand-in for Facebook BiddingKit, which can't be had: called members only, under the obfuscated
 * names the callers use; nothing goes to a network.
 */
package com.facebook.biddingkit.bidders;

public interface BidderWithNotifier {
    /** Starts the bid; the answer comes on the BiddingKit executor. */
    void c(BidResponseCallback callback);
}
