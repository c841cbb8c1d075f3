/*
 * Stand-in for the AdMixer SDK, which can't be had: called members only; nothing goes to a network.
 * A load with a placement id reports loaded, an empty one the SDK's error; an ad's price (its
 * bid) is the number after the placement id's last "_", in cents, else 0.
 */
package net.admixer.sdk;

import android.content.Context;

/** An interstitial; {@link #clickShowing} and {@link #dismissShowing} are the user's taps on it. */
public class InterstitialAdView extends AdView {
    private static InterstitialAdView sShowing;
    private boolean mReady;

    public InterstitialAdView(Context context) {
        super(context);
    }

    @Override
    void onLoaded() {
        mReady = true;
    }

    public boolean isReady() {
        return mReady;
    }

    public boolean show() {
        if (!mReady) {
            return false;
        }
        mReady = false;
        // This stub puts nothing on screen, unlike the SDK, which opens the ad full screen;
        // clickShowing and dismissShowing act for the user.
        sShowing = this;
        return true;
    }

    public static void clickShowing() {
        if (sShowing != null && sShowing.mListener != null) {
            sShowing.mListener.onAdClicked(sShowing);
        }
    }

    public static void dismissShowing() {
        InterstitialAdView showing = sShowing;
        sShowing = null;
        if (showing != null && showing.mListener != null) {
            showing.mListener.onAdCollapsed(showing);
        }
    }

    @Override
    public void destroy() {
        mReady = false;
        super.destroy();
    }
}
