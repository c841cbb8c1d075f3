/*
 * Stand-in for the Google Mobile Ads SDK, which can't be had: called members only; nothing goes
 * to a network. A load with a unit id reports loaded, an empty one the SDK's error.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/** The reward is earned when the watched ad is closed. */
public class RewardedAd extends FullScreenAd {
    private OnUserEarnedRewardListener mRewardListener;

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        answer(adUnitId, new RewardedAd(), callback);
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        mRewardListener = listener;
        show(activity);
    }

    @Override
    public void dismiss() {
        // Every show that reaches dismiss earns one reward here, while the SDK calls
        // onUserEarnedReward when the user has watched enough, apart from closing.
        if (mRewardListener != null) {
            mRewardListener.onUserEarnedReward(new RewardItem());
            mRewardListener = null;
        }
        super.dismiss();
    }

    public abstract static class RewardedAdLoadCallback extends AdLoadCallback<RewardedAd> {
    }
}
