/*
 * Turns an AdMob config into a load call. loadAd checks for a placement id, then creates the ad
 * object that matches the config's ad type and starts it loading, passing this controller in.
 * Failures found before any ad object exists go straight to the load listener.
 */
package com.dorroto.sdk.amberadsdk.admob;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.BaseAdController;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.options.InterstitialAdOptions;
import com.dorroto.sdk.amberadsdk.admob.banner.AdMobBannerAd;
import com.dorroto.sdk.amberadsdk.admob.interstitial.AdMobInterstitialAd;
import com.dorroto.sdk.amberadsdk.admob.native_.AdMobNativeAd;
import com.dorroto.sdk.amberadsdk.admob.openad.AdMobOpenAd;
import com.dorroto.sdk.amberadsdk.admob.reward_video.AdMobRewardVideoAd;
import com.dorroto.sdk.amberadsdk.common.AdPlatformNameGetter;
import com.dorroto.sdk.amberadsdk.common.AdTypeNameGetter;
import com.dorroto.sdk.amberadsdk.excetion.AdException;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;

public class AdMobController extends BaseAdController {

    public AdMobController(@NonNull Context context, @NonNull BaseAdConfig adConfig) throws AdException {
        super(context, adConfig);

    }

    @Override
    public void loadAd() {
        // A null or empty placement id logs a warning and reports a load failure at once, and no
        // ad object is created.
        if(TextUtils.isEmpty(mSdkPlacementId)){
            AmberAdLog.w(String.format("%s %s placementId is null.", AdTypeNameGetter.getTypeName(mAdTypeId), AdPlatformNameGetter.getPlatformName(mAdPlatformId)));
            mLoadListener.onAdLoadFailure(this, AdError.create(this, "placementId is null"));
            return;
        }
        // 1: native, 2: banner, 3: interstitial, 4: reward
        switch (mAdConfig.adTypeId) {
            case 1:
                new AdMobNativeAd(mOriginContext, this).loadAd();
                break;
            case 2:
                new AdMobBannerAd(mOriginContext, this).loadAd();
                break;
            case 3:
                // The cast throws ClassCastException if type-3 options are another class. Null
                // options fall back to a plain interstitial, and useOpenAds true switches to an
                // open ad.
                InterstitialAdOptions adOptions = (InterstitialAdOptions) mAdConfig.adOptions;
                if(adOptions != null && adOptions.useOpenAds){
                    new AdMobOpenAd(mOriginContext, this).loadAd();
                }else{
                    new AdMobInterstitialAd(mOriginContext, this).loadAd();
                }
                break;
            case 4:
                new AdMobRewardVideoAd(mOriginContext, this).loadAd();
                break;
            // Any other type id, for example 5, reports the failure message "Don't support
            // AdTypeId:5."
            default:
                mLoadListener.onAdLoadFailure(this, AdError.create(this,
                    String.format("Don't support AdTypeId:%d.", mAdConfig.adTypeId)));
                break;
        }
    }

}
