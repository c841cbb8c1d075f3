/*
 * Wraps a delegate lifecycle listener so that each request reports exactly one load result.
 * mHasLoadResult is cleared by either request-start callback and set by the first success or
 * failure; any later result is logged and dropped. The flag is only read and written under this
 * object's lock. When a manager is attached, a success arriving after the manager is destroyed
 * frees the ad instead of passing it on. All other events go straight to the delegate.
 */
package com.dorroto.sdk.amberadsdk.listener.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.AdLifecycleListenerContract;
import com.dorroto.sdk.amberadsdk.ad.listener.delegate.core.Action;
import com.dorroto.sdk.amberadsdk.ad.manager.BaseAdManager;
import com.dorroto.sdk.amberadsdk.ad.options.AbsAdOptions;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;

/**
 * Keeps the order of a request's callbacks: after a start (OUT) or for one controller (IN),
 * exactly one load result passes; later results are dropped. A success that reaches a destroyed
 * manager is released instead of handed on.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class StrictAdLifecycleListener implements AdLifecycleListenerContract.AdLifecycleListener {
    @NonNull
    private final AdLifecycleListenerContract.AdLifecycleListener mDelegate;
    @NonNull
    private final Action mAction;
    // Null until attachAdManager is called; while null, the destroyed-manager check is skipped and
    // every first success is passed on.
    @Nullable
    private BaseAdManager mAdManager;
    // Starts false, so the first result passes even if no start callback came before it.
    private boolean mHasLoadResult;

    public StrictAdLifecycleListener(@NonNull AdLifecycleListenerContract.AdLifecycleListener delegate,
                                     @NonNull Action action) {
        mDelegate = delegate;
        mAction = action;
    }

    public void attachAdManager(@NonNull BaseAdManager adManager) {
        mAdManager = adManager;
    }

    // The test and the set happen under one lock, so of two racing results exactly one gets true.
    // Example: a failure followed by a success lets the failure through and logs and drops the
    // success.
    private synchronized boolean takeLoadResult(String event) {
        if (mHasLoadResult) {
            AmberAdLog.w(mAction + " " + event + " dropped: the load result was already given");
            return false;
        }
        mHasLoadResult = true;
        return true;
    }

    @Override
    public void onAdRequestStartSuccess(@Nullable AbsAdOptions adOptions, BaseAdConfig adConfig) {
        synchronized (this) {
            // A new start re-arms the guard so the next request can report a result; the delegate
            // is called outside the lock.
            mHasLoadResult = false;
        }
        mDelegate.onAdRequestStartSuccess(adOptions, adConfig);
    }

    @Override
    public void onAdRequestStartFailure(@Nullable AbsAdOptions adOptions, BaseAdConfig adConfig) {
        synchronized (this) {
            mHasLoadResult = false;
        }
        mDelegate.onAdRequestStartFailure(adOptions, adConfig);
    }

    @Override
    public void onAdRequest(IAd ad) {
        mDelegate.onAdRequest(ad);
    }

    @Override
    public void onAdLoadSuccess(IAd ad) {
        if (!takeLoadResult("onAdLoadSuccess")) {
            return;
        }
        // The success has already used up the slot, so a later failure for the same request is
        // dropped as well.
        if (mAdManager != null && mAdManager.isDestroy()) {
            // The instanceof test also filters out a null ad.
            if (ad instanceof IAd) {
                ad.destroy();
            }
            return;
        }
        mDelegate.onAdLoadSuccess(ad);
    }

    @Override
    public void onAdLoadFailure(@Nullable IAd ad, AdError adError) {
        if (takeLoadResult("onAdLoadFailure")) {
            mDelegate.onAdLoadFailure(ad, adError);
        }
    }

    @Override
    public void onAdShow(Object ad) {
        mDelegate.onAdShow(ad);
    }

    @Override
    public void onAdClick(Object ad) {
        mDelegate.onAdClick(ad);
    }

    @Override
    public void onAdClosed(Object ad) {
        mDelegate.onAdClosed(ad);
    }

    @Override
    public void onUserEarnedReward(Object ad) {
        mDelegate.onUserEarnedReward(ad);
    }

    @Override
    public void onAdFailedToShow(Object ad, AdError adError) {
        mDelegate.onAdFailedToShow(ad, adError);
    }
}
