/*
 * Stand-in for the AppLovin SDK, which can't be had: called members only; nothing goes to a
 * network. A load reports received (MAX: an empty ad unit id the SDK's error).
 */
package com.applovin.sdk;

public interface AppLovinAdVideoPlaybackListener {
    void videoPlaybackBegan(AppLovinAd ad);

    void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched);
}
