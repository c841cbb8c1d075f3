/*
 * Stand-in for the AppLovin SDK, which can't be had: called members only; nothing goes to a
 * network. A load reports received (MAX: an empty ad unit id the SDK's error).
 */
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.StandInScreen;

/**
 * A rewarded video: preloads one ad, shows it once; closing it reports how much of the video was
 * watched, then hidden.
 */
public class AppLovinIncentivizedInterstitial {
    private final Context mContext;
    private AppLovinAd mAd;

    private AppLovinIncentivizedInterstitial(Context context) {
        mContext = context;
    }

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial(context);
    }

    public void preload(AppLovinAdLoadListener listener) {
        AppLovinSdk.getInstance(mContext).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                mAd = ad;
                listener.adReceived(ad);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                listener.failedToReceiveAd(errorCode);
            }
        });
    }

    public boolean isAdReadyToDisplay() {
        return mAd != null;
    }

    public void show(Context context, AppLovinAdRewardListener rewardListener, AppLovinAdVideoPlaybackListener playbackListener,
                     AppLovinAdDisplayListener displayListener, AppLovinAdClickListener clickListener) {
        AppLovinAd ad = mAd;
        if (ad == null) {
            return;
        }
        mAd = null;
        displayListener.adDisplayed(ad);
        playbackListener.videoPlaybackBegan(ad);
        StandInScreen.show(new StandInScreen.Showing() {
            @Override
            public void click() {
                clickListener.adClicked(ad);
            }

            @Override
            public void close(boolean watchedToEnd) {
                // The percentage is fixed at 100 when watched to the end and 50 otherwise, where
                // the SDK reports the share actually viewed; the reward listener is never called.
                playbackListener.videoPlaybackEnded(ad, watchedToEnd ? 100 : 50, watchedToEnd);
                displayListener.adHidden(ad);
            }
        });
    }
}
