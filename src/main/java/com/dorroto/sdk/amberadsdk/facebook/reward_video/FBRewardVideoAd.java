/*
 * Wraps a Facebook RewardedVideoAd behind AmberRewardVideoAdImpl. initAd builds the network ad and
 * one listener that every load reuses. loadAd or loadAdWithBid starts a request, and the listener
 * forwards the first load result (guarded by hasCallback) along with reward, close, click and
 * impression events to the SDK listeners. isAdLoad asks the network whether a video is ready, and
 * realShowAd plays it.
 */
package com.dorroto.sdk.amberadsdk.facebook.reward_video;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.reward.video.base.AmberRewardVideoAdImpl;
import com.dorroto.sdk.amberadsdk.value.EcpmUtil;
import com.dorroto.sdk.amberadsdk.value.v3.UAC3EventManager;
import com.facebook.ads.Ad;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

/**
 * A Facebook rewarded video, loaded plainly or with a bid payload.
 */
public class FBRewardVideoAd extends AmberRewardVideoAdImpl {

    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Built once in initAd and attached again on every load, so hasCallback is the only guard
     * between repeated results.
     */
    private RewardedVideoAdListener mAdListener;

    public FBRewardVideoAd(@NonNull Context context, @NonNull IAdController ownerController) {
        super(context, ownerController);
        initAd();
    }

    @Override
    public void initAd() {
        mRewardedVideoAd = new RewardedVideoAd(getAppContext(), getRequestSdkPlacementId());
        mAdListener = new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoCompleted() {
                // A completed video is reported as an earned reward; nothing here checks that the
                // video was shown first.
                mInteractionListener.onUserEarnedReward(FBRewardVideoAd.this);
            }

            @Override
            public void onRewardedVideoClosed() {
                mInteractionListener.onAdClosed(FBRewardVideoAd.this);
            }

            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                // The first of error or loaded to fire sets hasCallback, and the other is dropped.
                if (!hasCallback) {
                    hasCallback = true;
                    mLoadListener.onAdLoadFailure(FBRewardVideoAd.this, AdError.create(FBRewardVideoAd.this,
                            adError.getErrorCode(), adError.getErrorMessage()));
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (!hasCallback) {
                    hasCallback = true;
                    mLoadListener.onAdLoadSuccess(FBRewardVideoAd.this);
                    mAdTrackListener.onAdLoadSuccess(FBRewardVideoAd.this);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                mInteractionListener.onAdClick(FBRewardVideoAd.this);
                mAdTrackListener.onAdClick(FBRewardVideoAd.this);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Unlike the native ad, an impression here also tells the interaction listener
                // that the ad is shown, before tracking, value and UAC3 reporting.
                mInteractionListener.onAdShow(FBRewardVideoAd.this);
                mAdTrackListener.onAdImpression(FBRewardVideoAd.this);
                EcpmUtil.trySendUserAdValue(FBRewardVideoAd.this);
                UAC3EventManager.getInstance().tryAddAdImpressionInfo(FBRewardVideoAd.this);
            }
        };
    }

    @Override
    public void loadAd() {
        loadAdWithBid(null);
    }

    public void loadAdWithBid(@Nullable String bid) {
        // An empty or null bid gives an ordinary load; otherwise the payload is added with
        // withBid.
        RewardedVideoAd.RewardedVideoAdLoadConfigBuilder builder = mRewardedVideoAd.buildLoadAdConfig().withAdListener(mAdListener);
        if (!TextUtils.isEmpty(bid)) {
            builder.withBid(bid);
        }
        mLoadListener.onAdRequest(this);
        mRewardedVideoAd.loadAd(builder.build());
        mAdTrackListener.onAdRequest(this);
    }

    @Override
    public boolean isAdLoad() {
        // Readiness comes from the network's own flag, not from hasCallback.
        return mRewardedVideoAd.isAdLoaded();
    }

    @Override
    protected void realShowAd(@NonNull Activity activity) {
        // The activity is not used; the network ad shows itself.
        mRewardedVideoAd.show();
    }

    @Override
    public void destroyAd() {
        mRewardedVideoAd.destroy();
        notifyAdDestroy();
    }
}
