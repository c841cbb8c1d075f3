/*
 * Stand-in for Facebook Audience Network, which can't be had: called members only; nothing goes
 * to a network. A load with a placement id reports loaded, an empty one the SDK's error.
 */
package com.facebook.ads;

import android.content.Context;

/** A show reports displayed and the impression; {@link #dismissShowing} is the user closing it. */
public class InterstitialAd extends StandInAd<InterstitialAdListener> {
    private boolean mShowing;

    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        InterstitialAdLoadConfigBuilder builder = (InterstitialAdLoadConfigBuilder) config;
        load(builder.mListener, builder.mBid);
    }

    public boolean show() {
        if (!isAdLoaded() || mShowing || mListener == null) {
            return false;
        }
        mShowing = true;
        sShowing = this;
        // Stub: both events fire inside show and no screen opens; the real ad starts its own
        // activity, and here only dismissShowing closes it.
        mListener.onInterstitialDisplayed(this);
        mListener.onLoggingImpression(this);
        return true;
    }

    @Override
    void dismiss() {
        if (mShowing && mListener != null) {
            mShowing = false;
            sShowing = null;
            mListener.onInterstitialDismissed(this);
        }
    }

    public interface InterstitialLoadAdConfig {
    }

    public static class InterstitialAdLoadConfigBuilder implements InterstitialLoadAdConfig {
        private InterstitialAdListener mListener;
        private String mBid;

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            mListener = listener;
            return this;
        }

        public InterstitialAdLoadConfigBuilder withBid(String bid) {
            mBid = bid;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return this;
        }
    }
}
