/*
 * Stand-in for Facebook BiddingKit, which can't be had: called members only, under the obfuscated
 * names the callers use; nothing goes to a network.
 */
package com.facebook.biddingkit.bidders;

import com.facebook.biddingkit.gen.BidWithNotification;

public interface BidResponseCallback {
    void handleBidResponse(BidWithNotification bidResponse);

    void handleBidResponseFailure(String errorMessage);
}
