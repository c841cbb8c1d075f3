/*
 * Gives the concrete flow banners the house ad's page and campaign; the data is fixed in the
 * constructor and never replaced.
 */
package com.dorroto.sdk.amberadsdk.banner.flow;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdImpl;
import com.dorroto.sdk.amberadsdk.data.FlowAdData;

/**
 * The base of the house ("flow") banners: the ad's data is given at construction.
 */
public abstract class FlowBannerAd extends AmberBannerAdImpl {

    @NonNull
    protected final FlowAdData mFlowAdData;

    public FlowBannerAd(@NonNull Context context, @NonNull IAdController ownerController, @NonNull FlowAdData flowAdData) {
        super(context, ownerController);
        mFlowAdData = flowAdData;
    }

    @NonNull
    public FlowAdData getFlowAdData() {
        return mFlowAdData;
    }
}
