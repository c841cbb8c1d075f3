/*
 * Stand-in for Facebook BiddingKit, which can't be had: called members only, under the obfuscated
 * names the callers use; nothing goes to a network.
 */
package com.facebook.biddingkit.facebook.bidder;

import android.text.TextUtils;

import com.facebook.biddingkit.bidders.BidResponseCallback;
import com.facebook.biddingkit.bidders.BidderWithNotifier;
import com.facebook.biddingkit.gen.BidWithNotification;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;
import com.facebook.biddingkit.utils.MultiAsyncTaskExecutor;

/**
 * Bids for one placement. The price, in cents, is read from the request: the number after the
 * placement id's last '_' ("fb_native_250" bids 250); a placement without one, or a request without
 * an app id or token, gets no bid.
 */
public class FacebookBidder implements BidderWithNotifier {
    private final Builder mBuilder;

    private FacebookBidder(Builder builder) {
        mBuilder = builder;
    }

    @Override
    public void c(BidResponseCallback callback) {
        MultiAsyncTaskExecutor.d.execute(() -> {
            String placementId = mBuilder.mPlacementId;
            String price = placementId == null ? "" : placementId.substring(placementId.lastIndexOf('_') + 1);
            if (TextUtils.isEmpty(mBuilder.mAppId) || TextUtils.isEmpty(mBuilder.mBidderToken)
                    || !TextUtils.isDigitsOnly(price) || price.isEmpty()) {
                callback.handleBidResponseFailure("No bid");
                return;
            }
            String payload = mBuilder.mFormat + ":" + placementId + ":" + price + (mBuilder.mTestMode ? ":test" : "");
            // Stub: the price and payload are made here from the builder's fields; the real bidder
            // takes both from the auction's answer.
            callback.handleBidResponse(new BidWithNotification(placementId, Double.parseDouble(price), payload));
        });
    }

    public static class Builder {
        private final String mAppId;
        private final String mPlacementId;
        private final FacebookAdBidFormat mFormat;
        private final String mBidderToken;
        private boolean mTestMode;

        public Builder(String appId, String placementId, FacebookAdBidFormat format, String bidderToken) {
            mAppId = appId;
            mPlacementId = placementId;
            mFormat = format;
            mBidderToken = bidderToken;
        }

        /** Test mode. */
        public Builder x(boolean testMode) {
            mTestMode = testMode;
            return this;
        }

        /** Builds the bidder. */
        public BidderWithNotifier c() {
            return new FacebookBidder(this);
        }
    }
}
