package com.dorroto.sdk.amberadsdk.video.base;

import com.dorroto.sdk.amberadsdk.ad.core.IInterstitialAd;

/**
 * The rewarded video an app receives: a full-screen ad that can earn a reward.
 */
public interface AmberRewardVideoAd extends IInterstitialAd {
}
