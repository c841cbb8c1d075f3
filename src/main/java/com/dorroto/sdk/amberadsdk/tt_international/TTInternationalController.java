/*
 * Controller for the tt_international network that checks its inputs before loading. Type 3 needs
 * an Activity context, and every type needs a placement id. Only type 3 builds an ad, which loads
 * itself and reports back through this controller. Any other type fails at once with an
 * unsupported-type error.
 */
package com.dorroto.sdk.amberadsdk.tt_international;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.BaseAdController;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.excetion.AdException;
import com.dorroto.sdk.amberadsdk.tt_international.intertitial.TTInternationalInterstitialAd;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;

/**
 * Controller for Pangle (tt_international): an interstitial is a full-screen video, loaded from an
 * Activity and shown on the Activity given to showAd.
 */
public class TTInternationalController extends BaseAdController {

    public TTInternationalController(@NonNull Context context, @NonNull BaseAdConfig adConfig) throws AdException {
        super(context, adConfig);
    }

    @Override
    public void loadAd() {
        // This check comes before the placement-id check, so type 3 with a non-Activity context
        // reports the context error even when the id is also empty.
        if (mAdTypeId == 3 && !(mOriginContext instanceof Activity)) {
            AmberAdLog.w(getAdPlatformId() + " Activity context is null");
            mLoadListener.onAdLoadFailure(this, AdError.create(this, "Activity context is null"));
            return;
        }
        if (TextUtils.isEmpty(mSdkPlacementId)) {
            // Every failure in this method reaches mLoadListener synchronously, before loadAd
            // returns.
            mLoadListener.onAdLoadFailure(this, AdError.create(this, "placementId is null"));
            return;
        }
        if (mAdTypeId == 3) {
            new TTInternationalInterstitialAd(mOriginContext, this).loadAd();
        } else {
            mLoadListener.onAdLoadFailure(this, AdError.create(this, "Don't support AdTypeId:" + mAdTypeId + "."));
        }
    }
}
