/*
 * Stand-in for Facebook Audience Network, which can't be had: called members only; nothing goes
 * to a network. A load with a placement id reports loaded, an empty one the SDK's error.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

/** A native ad whose assets name its placement; the registered views report clicks and impression. */
public abstract class NativeAdBase extends StandInAd<NativeAdListener> {
    private boolean mImpression;

    NativeAdBase(Context context, String placementId) {
        super(placementId);
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    public void loadAd(NativeLoadAdConfig config) {
        NativeAdLoadConfigBuilder builder = (NativeAdLoadConfigBuilder) config;
        load(builder.mListener, builder.mBid);
    }

    public String getAdvertiserName() {
        // Stub: fixed texts built from the placement id and the bid, where the real ad gives the
        // advertiser's own assets.
        return "Facebook " + getPlacementId();
    }

    public String getAdBodyText() {
        return mBid == null ? "Native ad" : "Native ad won by bid";
    }

    public String getAdCallToAction() {
        return "Install";
    }

    public void registerViewForInteraction(View view, List<View> clickViews) {
        for (View clickView : clickViews) {
            clickView.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onAdClicked(this);
                }
            });
        }
        // Stub: the impression is logged on the next pass of the view's message queue, whether or
        // not the view is ever seen; the real SDK waits until the ad is visible on screen.
        view.post(() -> {
            if (mListener != null && !mImpression) {
                mImpression = true;
                mListener.onLoggingImpression(this);
            }
        });
    }

    public interface NativeLoadAdConfig {
    }

    public static class NativeAdLoadConfigBuilder implements NativeLoadAdConfig {
        private NativeAdListener mListener;
        private String mBid;

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            mListener = listener;
            return this;
        }

        public NativeAdLoadConfigBuilder withBid(String bid) {
            mBid = bid;
            return this;
        }

        public NativeLoadAdConfig build() {
            return this;
        }
    }
}
