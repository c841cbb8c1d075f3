package com.dorroto.sdk.amberadsdk.ad.listener.core;

/**
 * The listener of Interstitial ad requests.
 */
public interface IInterstitialAdListener<T extends com.dorroto.sdk.amberadsdk.ad.core.IAd> extends IAdListener<T> {
}
