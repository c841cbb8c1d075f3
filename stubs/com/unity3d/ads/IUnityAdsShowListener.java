/*
 * Stand-in for Unity Ads, which can't be had: only what the SDK's Unity interstitial and init
 * call; nothing goes to a network. Loads need initialisation and a placement id.
 */
package com.unity3d.ads;

public interface IUnityAdsShowListener {
    void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message);

    void onUnityAdsShowStart(String placementId);

    void onUnityAdsShowClick(String placementId);

    void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state);
}
