/*
 * Stand-in for the MoPub SDK, which can't be had: called members only; nothing goes to a network.
 * An ad unit id "<custom event class>?key=value&..." is a mediated line item: the class is loaded
 * by name, as MoPub does with the class its server names, and gets the query as its extras.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.mopub.common.LifecycleListener;

/** A custom event of a banner or an interstitial line item; MoPub sets its two listeners. */
public abstract class BaseAd {
    protected LoadListener mLoadListener;
    @Nullable
    protected InteractionListener mInteractionListener;
    private boolean mAutomaticTracking = true;

    public interface LoadListener {
        void onAdLoaded();

        void onAdLoadFailed(MoPubErrorCode errorCode);
    }

    public interface InteractionListener {
        void onAdShown();

        void onAdClicked();

        /** The impression, which a custom event that turned automatic tracking off tells itself. */
        void onAdImpression();

        void onAdDismissed();
    }

    /** How MoPub starts the custom event. */
    void internalLoad(Context context, AdData adData, LoadListener loadListener,
                      InteractionListener interactionListener) {
        mLoadListener = loadListener;
        mInteractionListener = interactionListener;
        try {
            load(context, adData);
        } catch (Exception e) {
            loadListener.onAdLoadFailed(MoPubErrorCode.INTERNAL_ERROR);
        }
    }

    public void setAutomaticImpressionAndClickTracking(boolean automatic) {
        // The flag is only stored here; in MoPub, turning it off stops MoPub firing impression and
        // click trackers itself, so the custom event must report them.
        mAutomaticTracking = automatic;
    }

    protected abstract void load(Context context, AdData adData) throws Exception;

    protected abstract String getAdNetworkId();

    protected abstract void onInvalidate();

    protected abstract boolean checkAndInitializeSdk(Activity launcherActivity, AdData adData) throws Exception;

    @Nullable
    protected abstract LifecycleListener getLifecycleListener();

    @Nullable
    protected View getAdView() {
        return null;
    }

    protected void show() {
    }
}
