/*
 * Loads an AdMob rewarded ad and shows it on request. Load and show follow the same two-callback
 * flow as the interstitial. The load callback keeps the first ad and attaches the full-screen
 * callback, which reports show, click, dismiss and show failure. The reward comes through the
 * listener passed to show, not the full-screen callback, and goes only to the interaction
 * listener. isAdLoad is true exactly while an ad is kept.
 */
package com.dorroto.sdk.amberadsdk.admob.reward_video;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.admob.Utils;
import com.dorroto.sdk.amberadsdk.reward.video.base.AmberRewardVideoAdImpl;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;

/**
 * An AdMob rewarded video: shown once loaded; the reward is earned before the close is told.
 */
public class AdMobRewardVideoAd extends AmberRewardVideoAdImpl {

    private RewardedAd mRewardedAd;
    private RewardedAd.RewardedAdLoadCallback mLoadCallback;
    private FullScreenContentCallback mContentCallback;

    public AdMobRewardVideoAd(@NonNull Context context, @NonNull IAdController ownerController) {
        super(context, ownerController);
        initAd();
    }

    @Override
    public void initAd() {
        mContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                mInteractionListener.onAdClick(AdMobRewardVideoAd.this);
                mAdTrackListener.onAdClick(AdMobRewardVideoAd.this);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // A close reaches only the interaction listener; tracking hears no close event.
                mInteractionListener.onAdClosed(AdMobRewardVideoAd.this);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                mInteractionListener.onAdFailedToShow(AdMobRewardVideoAd.this,
                        AdError.create(AdMobRewardVideoAd.this, adError.getCode(), adError.getMessage()));
            }

            @Override
            public void onAdShowedFullScreenContent() {
                mInteractionListener.onAdShow(AdMobRewardVideoAd.this);
                mAdTrackListener.onAdImpression(AdMobRewardVideoAd.this);
            }
        };
        mLoadCallback = new RewardedAd.RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                // While hasCallback stays set, later load results are ignored, so the first ad
                // stays kept and no second success is reported.
                if (!hasCallback) {
                    hasCallback = true;
                    // Attaching the content callback before storing and announcing the ad lets a
                    // show started from the success callback report its events.
                    rewardedAd.setFullScreenContentCallback(mContentCallback);
                    mRewardedAd = rewardedAd;
                    mLoadListener.onAdLoadSuccess(AdMobRewardVideoAd.this);
                    mAdTrackListener.onAdLoadSuccess(AdMobRewardVideoAd.this);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                if (!hasCallback) {
                    hasCallback = true;
                    mLoadListener.onAdLoadFailure(AdMobRewardVideoAd.this,
                            AdError.create(AdMobRewardVideoAd.this, loadAdError.getCode(), loadAdError.getMessage()));
                }
            }
        };
    }

    @Override
    public void loadAd() {
        mLoadListener.onAdRequest(this);
        // RewardedAd.load returns at once; the outcome arrives later in mLoadCallback.
        RewardedAd.load(getAppContext(), getRequestSdkPlacementId(), Utils.buildAdRequest(getAppContext()), mLoadCallback);
        mAdTrackListener.onAdRequest(this);
    }

    @Override
    public boolean isAdLoad() {
        return mRewardedAd != null;
    }

    @Override
    protected void realShowAd(@NonNull Activity activity) {
        // Requires isAdLoad() to be true, because mRewardedAd is null before a successful load and
        // after destroyAd. The reward item's type and amount are not passed on; listeners only
        // learn that a reward was earned.
        mRewardedAd.show(activity, rewardItem -> mInteractionListener.onUserEarnedReward(AdMobRewardVideoAd.this));
    }

    @Override
    public void destroyAd() {
        // Dropping the reference turns isAdLoad false, so the next show needs another successful
        // load.
        mRewardedAd = null;
        notifyAdDestroy();
    }
}
