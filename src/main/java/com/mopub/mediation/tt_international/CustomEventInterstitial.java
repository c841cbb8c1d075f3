/*
 * MoPub interstitial adapter backed by a full-screen video ad from TTAdSdk. load checks that the
 * extras carry an app ID and a placement ID and that the context is an Activity, starts the
 * platform creator registered under 50021 if it is not yet started, then requests a full-screen
 * video for the placement. The class is its own load and interaction listener: a loaded ad is
 * stored and reported, and show, click and close callbacks become MoPub interaction events. show
 * plays the stored ad on the Activity kept from load.
 */
package com.mopub.mediation.tt_international;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amber.lib.tools.AppUtil;
import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.tt_international.TTInternationalAdPlatformCreator;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.mopub.common.LifecycleListener;
import com.mopub.mobileads.AdData;
import com.mopub.mobileads.BaseAd;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.Map;

/**
 * TT Interstitial
 */

@Keep
public class CustomEventInterstitial extends BaseAd implements
        TTAdNative.FullScreenVideoAdListener, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    /**
     * Keys looked up in the AdData extras; both values must be non-empty for load to go on.
     */
    public final static String KEY_APP_ID = "app_id";
    public final static String KEY_PLACEMENT_ID = "placement_id";
    public TTAdNative mTTAdNative;
    @Nullable
    public TTFullScreenVideoAd mInterstitialAd;
    @Nullable
    public Activity mActivity;

    /**
     * Holds the placement ID once load has passed its checks; null before that, so getAdNetworkId
     * returns an empty string.
     */
    public String mAdUnitId;

    public CustomEventInterstitial() {
        // With automatic tracking off, MoPub sees impressions only from onAdShow and clicks only
        // from onAdVideoBarClick.
        setAutomaticImpressionAndClickTracking(false);
    }

    @NonNull
    @Override
    public String getAdNetworkId() {
        return (mAdUnitId == null) ? "" : mAdUnitId;
    }

    @Override
    public boolean checkAndInitializeSdk(@NonNull Activity launcherActivity, @NonNull AdData adData) throws Exception {
        return false;
    }

    @Override
    public void load(@NonNull Context context, @NonNull AdData adData) throws Exception {
        // Both early failures use INTERNAL_ERROR and return before any SDK call or field change.
        if (!isExtrasValid(adData)) {
            mLoadListener.onAdLoadFailed(MoPubErrorCode.INTERNAL_ERROR);
            return;
        }
        // An Activity is required because show later plays the ad on the stored mActivity; an
        // application context fails here.
        if (!(context instanceof Activity)) {
            mLoadListener.onAdLoadFailed(MoPubErrorCode.INTERNAL_ERROR);
            return;
        }
        Context applicationContext = context.getApplicationContext();
        // Requires a TTInternationalAdPlatformCreator under key 50021 in AmberAdSdk; init runs
        // only when isInit() is false, using the app ID from the extras.
        TTInternationalAdPlatformCreator creator = (TTInternationalAdPlatformCreator) AmberAdSdk.getInstance().getAdPlatformCreators().get(50021);
        if (!creator.isInit()) {
            creator.init(applicationContext, getAppId(adData), null);
        }

        mActivity = (Activity) context;

        // A new TTAdNative is made on each load from the application context, not the Activity.
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(applicationContext);
        mAdUnitId = getPlacementId(adData);
        // The accepted image size is the screen width and height from AppUtil; deep links are
        // allowed and orientation is fixed at 1.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mAdUnitId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(AppUtil.getScreenWidth(applicationContext), AppUtil.getScreenHeight(applicationContext))
                .setOrientation(1)
                .build();
        // Results come back to this object: onFullScreenVideoAdLoad on success, onError on
        // failure.
        mTTAdNative.loadFullScreenVideoAd(adSlot, this);
    }

    /**
     * No report here; success has already been signalled from onFullScreenVideoAdLoad.
     */
    @Override
    public void onFullScreenVideoCached() {
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
        // The interaction listener is set before the ad is stored and reported loaded, so
        // callbacks from a later show reach this class.
        ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(this);
        this.mInterstitialAd = ttFullScreenVideoAd;
        mLoadListener.onAdLoaded();
    }

    @Override
    public void show() {
        // Without a loaded ad or an Activity, shown and dismissed are reported back to back so
        // MoPub's show flow still completes.
        if (mInterstitialAd != null && mActivity != null) {
            mInterstitialAd.showFullScreenVideoAd(mActivity);
        } else {
            if (mInteractionListener != null) {
                mInteractionListener.onAdShown();
                mInteractionListener.onAdDismissed();
            }
        }
    }

    @Nullable
    @Override
    public LifecycleListener getLifecycleListener() {
        return null;
    }

    @Override
    public void onInvalidate() {
        // Only the listener link and the ad reference are dropped; mActivity and mTTAdNative keep
        // their values.
        if (mInterstitialAd != null) {
            mInterstitialAd.setFullScreenVideoAdInteractionListener(null);
            mInterstitialAd = null;
        }
    }

    /**
     * A missing key and an empty value both fail, e.g. extras holding app_id "x" but no
     * placement_id give false.
     */
    public static boolean isExtrasValid(@NonNull AdData adData) {
        Map<String, String> extras = adData.getExtras();
        return !TextUtils.isEmpty(extras.get(KEY_APP_ID))
                && !TextUtils.isEmpty(extras.get(KEY_PLACEMENT_ID));
    }

    public static String getAppId(@NonNull AdData adData) {
        return adData.getExtras().get(KEY_APP_ID);
    }

    public static String getPlacementId(@NonNull AdData adData) {
        return adData.getExtras().get(KEY_PLACEMENT_ID);
    }

    /**
     * Expects mInteractionListener to be set when the video shows; this is the only place an
     * impression is reported.
     */
    @Override
    public void onAdShow() {
        mInteractionListener.onAdShown();
        mInteractionListener.onAdImpression();
    }

    @Override
    public void onAdVideoBarClick() {
        mInteractionListener.onAdClicked();
    }

    @Override
    public void onAdClose() {
        mInteractionListener.onAdDismissed();
    }

    /**
     * Completion and skip are not passed on to MoPub.
     */
    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onSkippedVideo() {

    }

    /**
     * Every SDK error code and message becomes INTERNAL_ERROR on the load listener.
     */
    @Override
    public void onError(int code, String message) {
        mLoadListener.onAdLoadFailed(MoPubErrorCode.INTERNAL_ERROR);
    }
}
