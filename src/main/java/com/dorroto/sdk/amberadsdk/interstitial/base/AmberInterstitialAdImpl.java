/*
 * Gives every network interstitial a guarded show: showAd asks the subclass's isAdLoad and calls
 * its realShowAd only when that returns true, and otherwise just logs a warning.
 */
package com.dorroto.sdk.amberadsdk.interstitial.base;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;

/**
 * The base of the network interstitials: shown only once loaded.
 */
public abstract class AmberInterstitialAdImpl extends AbstractAd implements AmberInterstitialAd {

    public AmberInterstitialAdImpl(@NonNull Context context, @NonNull IAdController ownerController) {
        super(context, ownerController);
    }

    @Override
    public abstract boolean isAdLoad();

    /**
     * Called only from showAd, after isAdLoad has returned true; subclasses do the network show
     * here.
     */
    protected abstract void realShowAd(@NonNull Activity activity);

    @Override
    public void showAd(@NonNull Activity activity) {
        if (isAdLoad()) {
            realShowAd(activity);
        } else {
            // No failure callback fires on this path, so listeners hear nothing when a show is
            // refused.
            AmberAdLog.w(getAdPlatformName() + " interstitial is not loaded");
        }
    }
}
