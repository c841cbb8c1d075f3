/*
 * Stand-in for Yandex Mobile Ads, which can't be had: called members only; nothing goes to a
 * network. A load with a block id reports loaded, an empty one the SDK's error.
 */
package com.yandex.mobile.ads.rewarded;

import android.content.Context;

import com.yandex.mobile.ads.AdRequest;
import com.yandex.mobile.ads.AdRequestError;
import com.yandex.mobile.ads.StandInLoad;

/**
 * A rewarded ad: a show reports shown; {@link StandInLoad#dismissShowing} is the user closing it
 * after the video, which earns the reward.
 */
public class RewardedAd {
    private String mBlockId;
    private RewardedAdEventListener mListener;
    private boolean mLoaded;

    public RewardedAd(Context context) {
    }

    public void setBlockId(String blockId) {
        mBlockId = blockId;
    }

    public void setRewardedAdEventListener(RewardedAdEventListener listener) {
        mListener = listener;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void loadAd(AdRequest request) {
        StandInLoad.load(mBlockId, new StandInLoad.Answer() {
            @Override
            public void loaded() {
                mLoaded = true;
                if (mListener != null) {
                    mListener.onAdLoaded();
                }
            }

            @Override
            public void failed(AdRequestError error) {
                if (mListener != null) {
                    mListener.onAdFailedToLoad(error);
                }
            }
        });
    }

    public void show() {
        if (!mLoaded || mListener == null) {
            return;
        }
        mLoaded = false;
        // This stub shows no video, unlike the SDK, which plays the ad full screen; the reward and
        // dismissal wait for StandInLoad.dismissShowing.
        mListener.onAdShown();
        StandInLoad.showing(() -> {
            mListener.onRewarded(new Reward());
            mListener.onAdDismissed();
        });
    }

    public void destroy() {
        mLoaded = false;
        mListener = null;
    }
}
