/*
 * Base for rewarded ads that receive MoPub's rewarded callbacks; getSdkPlacementId decides which
 * ad unit's events reach the listener.
 */
package com.dorroto.sdk.amberadsdk.mopub.reward;

import com.mopub.mobileads.MoPubRewardedAdListener;

/**
 * A rewarded ad's listener of MoPub's callbacks, for the ad unit it names; see
 * {@link MoPubRewardedVideoListenerManager}.
 */
public abstract class MoPubRewardedVideoListenerExt implements MoPubRewardedAdListener {
    public abstract String getSdkPlacementId();
}
