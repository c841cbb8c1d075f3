/*
 * Stand-in for Facebook Audience Network, which can't be had: called members only; nothing goes
 * to a network. A load with a placement id reports loaded, an empty one the SDK's error.
 */
package com.facebook.ads;

import android.content.Context;

/** A show reports the impression; {@link #dismissShowing}, the user closing the watched video, completes it. */
public class RewardedVideoAd extends StandInAd<RewardedVideoAdListener> {
    private boolean mShowing;

    public RewardedVideoAd(Context context, String placementId) {
        super(placementId);
    }

    public RewardedVideoAdLoadConfigBuilder buildLoadAdConfig() {
        return new RewardedVideoAdLoadConfigBuilder();
    }

    public void loadAd(RewardedVideoLoadAdConfig config) {
        RewardedVideoAdLoadConfigBuilder builder = (RewardedVideoAdLoadConfigBuilder) config;
        load(builder.mListener, builder.mBid);
    }

    public boolean show() {
        if (!isAdLoaded() || mShowing || mListener == null) {
            return false;
        }
        mShowing = true;
        sShowing = this;
        mListener.onLoggingImpression(this);
        return true;
    }

    @Override
    void dismiss() {
        if (mShowing && mListener != null) {
            mShowing = false;
            sShowing = null;
            // Stub: every close counts as watched to the end, so completion always comes before
            // closed; the real SDK reports completion only when the video has finished.
            mListener.onRewardedVideoCompleted();
            mListener.onRewardedVideoClosed();
        }
    }

    public interface RewardedVideoLoadAdConfig {
    }

    public static class RewardedVideoAdLoadConfigBuilder implements RewardedVideoLoadAdConfig {
        private RewardedVideoAdListener mListener;
        private String mBid;

        public RewardedVideoAdLoadConfigBuilder withAdListener(RewardedVideoAdListener listener) {
            mListener = listener;
            return this;
        }

        public RewardedVideoAdLoadConfigBuilder withBid(String bid) {
            mBid = bid;
            return this;
        }

        public RewardedVideoLoadAdConfig build() {
            return this;
        }
    }
}
