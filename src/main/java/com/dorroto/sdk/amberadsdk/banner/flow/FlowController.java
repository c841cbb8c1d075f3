/*
 * Serves a placement source from house ad data instead of a network. loadAd checks the request's
 * ad type and, for a banner, builds a fresh FlowWebBannerAd with this controller as its owner and
 * starts its load.
 */
package com.dorroto.sdk.amberadsdk.banner.flow;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.BaseAdController;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.data.FlowAdData;
import com.dorroto.sdk.amberadsdk.excetion.AdException;

/**
 * The controller of a house ("flow") source of a placement: its ad is a web banner, no network's.
 */
public class FlowController extends BaseAdController {

    @NonNull
    private final FlowAdData mFlowAdData;

    public FlowController(@NonNull Context context, @NonNull BaseAdConfig adConfig, @NonNull FlowAdData flowAdData) throws AdException {
        super(context, adConfig);
        mFlowAdData = flowAdData;
    }

    @Override
    public String getAdPlatformName() {
        // A fixed name, not looked up in the platform registry the way AdPlatformNameGetter does.
        return "flow";
    }

    @Override
    public void loadAd() {
        // Only ad type 2 (banner) is served; a native request, type 1, fails at once with "Don't
        // support AdTypeId:1.".
        if (mAdTypeId != 2) {
            mLoadListener.onAdLoadFailure(this, AdError.create(this, "Don't support AdTypeId:" + mAdTypeId + "."));
            return;
        }
        // Each call creates a new banner, so repeated loads never reuse one.
        new FlowWebBannerAd(mOriginContext, this, mFlowAdData).loadAd();
    }
}
