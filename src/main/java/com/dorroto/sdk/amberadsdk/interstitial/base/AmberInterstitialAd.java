package com.dorroto.sdk.amberadsdk.interstitial.base;

import com.dorroto.sdk.amberadsdk.ad.core.IInterstitialAd;

/**
 * The interstitial an app receives.
 */
public interface AmberInterstitialAd extends IInterstitialAd {
}
