/*
 * Pairs an ad with the interaction listener that its impression is reported to. Both are set once
 * in the constructor and never replaced, and the getters return those same references, so a holder
 * always reports on the ad and listener it was built with.
 */
package com.dorroto.sdk.amberadsdk.analytics.impression;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.listener.AdLifecycleListenerContract;

/**
 * The ad whose show an impression reports, and the listener it goes to.
 */
public class ImpressionHelper {
    @NonNull
    private final IAd mAd;
    @NonNull
    private final AdLifecycleListenerContract.InteractionListener<IAd> mInteractionListener;

    public ImpressionHelper(@NonNull IAd ad, @NonNull AdLifecycleListenerContract.InteractionListener<IAd> listener) {
        mAd = ad;
        mInteractionListener = listener;
    }

    @NonNull
    public IAd getAd() {
        return mAd;
    }

    @NonNull
    public AdLifecycleListenerContract.InteractionListener<IAd> getInteractionListener() {
        return mInteractionListener;
    }
}
