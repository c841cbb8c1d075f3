/*
 * Base for network-specific rewarded videos. Subclasses report their loaded state through isAdLoad
 * and do the real showing in realShowAd. showAd calls realShowAd only while isAdLoad is true.
 */
package com.dorroto.sdk.amberadsdk.reward.video.base;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import com.dorroto.sdk.amberadsdk.video.base.AmberRewardVideoAd;

/**
 * The base of the network rewarded videos: shown only once loaded.
 */
public abstract class AmberRewardVideoAdImpl extends AbstractAd implements AmberRewardVideoAd {

    public AmberRewardVideoAdImpl(@NonNull Context context, @NonNull IAdController ownerController) {
        super(context, ownerController);
    }

    @Override
    public abstract boolean isAdLoad();

    /**
     * Reached only from showAd after isAdLoad returned true, so implementations need not check
     * again.
     */
    protected abstract void realShowAd(@NonNull Activity activity);

    @Override
    public void showAd(@NonNull Activity activity) {
        if (isAdLoad()) {
            realShowAd(activity);
        } else {
            // An ad that is not loaded is only logged; no listener hears about the failed show.
            AmberAdLog.w(getAdPlatformName() + " reward video is not loaded");
        }
    }
}
