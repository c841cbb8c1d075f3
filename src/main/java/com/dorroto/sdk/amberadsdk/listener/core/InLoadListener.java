/*
 * Adapts a LoadListener to the full lifecycle listener interface. Request, load success and load
 * failure pass through unchanged with the same ad and error, while show and the two request-start
 * callbacks have empty bodies and go nowhere.
 */
package com.dorroto.sdk.amberadsdk.listener.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.AdLifecycleListenerContract;
import com.dorroto.sdk.amberadsdk.ad.options.AbsAdOptions;

/**
 * Hands a controller's load events to its strategy; interaction goes its own way.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class InLoadListener implements AdLifecycleListenerContract.AdLifecycleListener {
    // The strategy's load listener; it is set once and receives every forwarded load event.
    @NonNull
    private final AdLifecycleListenerContract.LoadListener mLoadListener;

    public InLoadListener(@NonNull AdLifecycleListenerContract.LoadListener loadListener) {
        mLoadListener = loadListener;
    }

    @Override
    public void onAdRequest(IAd ad) {
        mLoadListener.onAdRequest(ad);
    }

    @Override
    public void onAdLoadSuccess(IAd ad) {
        mLoadListener.onAdLoadSuccess(ad);
    }

    @Override
    public void onAdLoadFailure(@Nullable IAd ad, AdError adError) {
        mLoadListener.onAdLoadFailure(ad, adError);
    }

    // Show and request-start events stop here, so the load listener never hears them.
    @Override
    public void onAdShow(Object ad) {
    }

    @Override
    public void onAdRequestStartSuccess(@Nullable AbsAdOptions adOptions, BaseAdConfig adConfig) {
    }

    @Override
    public void onAdRequestStartFailure(@Nullable AbsAdOptions adOptions, BaseAdConfig adConfig) {
    }
}
