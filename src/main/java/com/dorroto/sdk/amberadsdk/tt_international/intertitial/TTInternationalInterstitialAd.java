/*
 * Shows a TT full-screen video ad as an interstitial. The object listens to itself: loadAd builds
 * an AdSlot and passes this as the load listener, and onFullScreenVideoAdLoad stores the ad and
 * registers this as its interaction listener. mIsAdLoaded and the inherited hasCallback flag track
 * state between these callbacks. realShowAd depends on the ad stored by a successful load.
 */
package com.dorroto.sdk.amberadsdk.tt_international.intertitial;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.amber.lib.tools.AppUtil;
import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IResourceReference;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdImpl;
import com.dorroto.sdk.amberadsdk.utils.IdUtil;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public class TTInternationalInterstitialAd extends AmberInterstitialAdImpl implements TTAdNative.FullScreenVideoAdListener, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener, IResourceReference {

    /**
     * Set only by onFullScreenVideoAdLoad and cleared by loadAd and destroyAd; isAdLoad returns it
     * directly.
     */
    public boolean mIsAdLoaded = false ;
    public TTAdNative mTTAdNative;
    public TTFullScreenVideoAd mInterstitialAd;
    /**
     * The field initialiser runs right after the superclass constructor, so this holds whatever
     * getActivity returns at construction time.
     */
    public final Activity mActivity = getActivity();
    public TTInternationalInterstitialAd(@NonNull Context context, @NonNull IAdController
            adController) {
        super(context, adController);
        initAd();
    }

    @Override
    public void destroyAd() {
        // The reference and the loaded flag are cleared, so a destroyed ad is not shown.
        // notifyAdDestroy runs whether or not an ad was loaded.
        mIsAdLoaded = false;
        if (mInterstitialAd != null) {
            mInterstitialAd = null;
        }
        notifyAdDestroy();
    }

    @Override
    public void initAd() {
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(AbstractAd.getAppContext());
    }

    @Override
    public boolean isAdLoad() {
        return mIsAdLoaded;
    }

    @Override
    public void loadAd() {
        // The flag is reset first, so a stale loaded state never survives a new request.
        mIsAdLoaded = false;
        // The placement id becomes the code id, and the device id from IdUtil is sent as the user
        // id.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getRequestSdkPlacementId())
                .setSupportDeepLink(true)
                .setUserID(IdUtil.getDeviceId(AbstractAd.getAppContext()))
                .setImageAcceptedSize(AppUtil.e(AbstractAd.getAppContext())
                ,AppUtil.d(AbstractAd.getAppContext()))
                .setOrientation(1)
                .build();
        // The request is reported before the TT call is made, so listeners see it even if loading
        // fails at once.
        mLoadListener.onAdRequest(this);
        mTTAdNative.loadFullScreenVideoAd(adSlot,this);
    }

    @Override
    public void realShowAd(@NonNull Activity activity) {
        // mInterstitialAd is assigned only in onFullScreenVideoAdLoad, so this call needs a
        // successful load first.
        mInterstitialAd.showFullScreenVideoAd(activity);
    }

    @Override
    public void onAdClose() {
        mInteractionListener.onAdClosed(this);
    }

    @Override
    public void onAdShow() {
        mInteractionListener.onAdShow(TTInternationalInterstitialAd.this);
    }

    @Override
    public void onAdVideoBarClick() {
        mInteractionListener.onAdClick(TTInternationalInterstitialAd.this);
    }

    /**
     * Skips, completion and caching produce no notification to the SDK listeners.
     */
    @Override
    public void onSkippedVideo() {

    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onError(int code, String message) {
        // An error after a load outcome has already been sent is dropped.
        if (!hasCallback) {
            hasCallback = true;
            mLoadListener.onAdLoadFailure(TTInternationalInterstitialAd.this,
                    AdError.create(TTInternationalInterstitialAd.this,code,message));
        }
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
        // The flag is set even when hasCallback is already true, yet the ad object from such a
        // later load is neither stored nor given a listener.
        mIsAdLoaded = true;
        if (!hasCallback) {
            hasCallback = true;
            // The listener is registered before the ad is stored, so show, close and bar clicks
            // reach mInteractionListener.
            ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(this);
            mInterstitialAd=ttFullScreenVideoAd;
            mLoadListener.onAdLoadSuccess(TTInternationalInterstitialAd.this);
        }
    }

    @Override
    public void onFullScreenVideoCached() {

    }
}
