/*
 * Each callback builds one event map from the tracked ad's unique id, type, platform, step and
 * placement ids. It adds an error reason or the bidding context when present, then hands the map
 * to AdsStatisticalManager on channel 32, which may still drop it. Bidding params are set
 * afterwards through setFbBiddingParams and apply to every event sent after that call.
 */
package com.dorroto.sdk.amberadsdk.track;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amber.lib.config.GlobalConfig;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.analytics.AdAnalyticsUtils;
import com.dorroto.sdk.amberadsdk.statistical.AdsStatisticalManager;

import java.util.HashMap;

/**
 * Tracks one ad: its request, fill, click, impression and errors go out as the SDK's own events
 * (channel 32), with the bidding placements the ad won or lost against.
 */
public class AdTrackListenerImpl {
    @NonNull
    private final IAd mAd;
    @Nullable
    private String mConfigId;
    @Nullable
    private String mWinPlacementId;
    @Nullable
    private String mLossPlacementId;

    public AdTrackListenerImpl(@NonNull IAd ad) {
        mAd = ad;
    }

    public String getUniqueId() {
        return mAd.getUniqueId();
    }

    /**
     * When both placement ids are null, events carry no bidding fields; a configId given alone is
     * never sent.
     */
    public void setFbBiddingParams(String configId, @Nullable String winPlacementId, @Nullable String lossPlacementId) {
        mConfigId = configId;
        mWinPlacementId = winPlacementId;
        mLossPlacementId = lossPlacementId;
    }

    private void send(String eventName, @Nullable String reason) {
        // Starts from the shared default map for the global context, then adds the per-ad fields
        // on top.
        HashMap<String, String> map = AdAnalyticsUtils.getDefaultHashMap(GlobalConfig.getInstance().getGlobalContext());
        map.put("ad_unique_id", mAd.getUniqueId());
        map.put("ad_type", String.valueOf(mAd.getAdTypeId()));
        map.put("ad_platform", String.valueOf(mAd.getAdPlatformId()));
        map.put("ad_step", String.valueOf(mAd.getAdStep()));
        map.put("ad_placement_id", mAd.getAmberPlacementId());
        map.put("ad_unit_id", mAd.getSdkPlacementId());
        if (reason != null) {
            map.put("reason", reason);
        }
        // If either id is set, all three keys go in, so a missing one is stored with a null value.
        if (mWinPlacementId != null || mLossPlacementId != null) {
            map.put("config_id", mConfigId);
            map.put("win_placement_id", mWinPlacementId);
            map.put("loss_placement_id", mLossPlacementId);
        }
        AdsStatisticalManager.getInstance().sendEvent(GlobalConfig.getInstance().getGlobalContext(), 32, eventName, map);
    }

    /**
     * The parameter is not read: every event describes the ad given to the constructor.
     */
    public void onAdRequest(IAd ad) {
        send("ad_request", null);
    }

    public void onAdLoadSuccess(IAd ad) {
        send("ad_fill", null);
    }

    public void onAdClick(IAd ad) {
        send("ad_click", null);
    }

    public void onAdImpression(IAd ad) {
        send("ad_impression", null);
    }

    /**
     * The only event that carries a reason.
     */
    public void sendTimeoutAdError(String reason) {
        send("ad_error", reason);
    }
}
