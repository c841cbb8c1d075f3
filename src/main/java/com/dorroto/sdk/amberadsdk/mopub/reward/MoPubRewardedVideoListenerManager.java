/*
 * Fans MoPub's single rewarded-ads listener out to the rewarded ads in a shared static list. Each
 * callback's ad unit id is matched against each listener's getSdkPlacementId. A listener gets
 * nothing until it is added to mListenerList, and several listeners on the same ad unit all get
 * the event.
 */
package com.dorroto.sdk.amberadsdk.mopub.reward;

import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedAdListener;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * MoPub's one rewarded-ads listener: hands each callback to the listed rewarded ads of its ad
 * unit.
 */
public class MoPubRewardedVideoListenerManager implements MoPubRewardedAdListener {
    /**
     * Copy-on-write, so a listener can add or remove itself during a dispatch without a
     * ConcurrentModificationException; each loop sees the list as it was when the loop began.
     */
    public static final List<MoPubRewardedVideoListenerExt> mListenerList = new CopyOnWriteArrayList<>();
    private static final MoPubRewardedVideoListenerManager sInstance = new MoPubRewardedVideoListenerManager();

    public static MoPubRewardedVideoListenerManager getInstance() {
        return sInstance;
    }

    private interface Call {
        void on(MoPubRewardedVideoListenerExt listener);
    }

    /**
     * A listener with a null placement id never matches; a matching listener is called once per
     * dispatch.
     */
    private static void dispatch(String adUnitId, Call call) {
        for (MoPubRewardedVideoListenerExt listener : mListenerList) {
            if (listener.getSdkPlacementId() != null && listener.getSdkPlacementId().equals(adUnitId)) {
                call.on(listener);
            }
        }
    }

    @Override
    public void onRewardedAdLoadSuccess(String adUnitId) {
        dispatch(adUnitId, listener -> listener.onRewardedAdLoadSuccess(adUnitId));
    }

    @Override
    public void onRewardedAdLoadFailure(String adUnitId, MoPubErrorCode errorCode) {
        dispatch(adUnitId, listener -> listener.onRewardedAdLoadFailure(adUnitId, errorCode));
    }

    @Override
    public void onRewardedAdStarted(String adUnitId) {
        dispatch(adUnitId, listener -> listener.onRewardedAdStarted(adUnitId));
    }

    @Override
    public void onRewardedAdShowError(String adUnitId, MoPubErrorCode errorCode) {
        dispatch(adUnitId, listener -> listener.onRewardedAdShowError(adUnitId, errorCode));
    }

    @Override
    public void onRewardedAdClicked(String adUnitId) {
        dispatch(adUnitId, listener -> listener.onRewardedAdClicked(adUnitId));
    }

    @Override
    public void onRewardedAdClosed(String adUnitId) {
        dispatch(adUnitId, listener -> listener.onRewardedAdClosed(adUnitId));
    }

    @Override
    public void onRewardedAdCompleted(Set<String> adUnitIds, MoPubReward reward) {
        // The ids in a set are distinct and each listener has one placement id, so a listener is
        // called at most once, and it receives the whole set with the reward.
        for (String adUnitId : adUnitIds) {
            dispatch(adUnitId, listener -> listener.onRewardedAdCompleted(adUnitIds, reward));
        }
    }
}
