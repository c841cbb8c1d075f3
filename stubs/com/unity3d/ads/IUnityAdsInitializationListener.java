/*
 * Stand-in for Unity Ads, which can't be had: only what the SDK's Unity interstitial and init
 * call; nothing goes to a network. Loads need initialisation and a placement id.
 */
package com.unity3d.ads;

public interface IUnityAdsInitializationListener {
    void onInitializationComplete();

    void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message);
}
