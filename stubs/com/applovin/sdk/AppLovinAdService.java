/*
 * Stand-in for the AppLovin SDK, which can't be had: called members only; nothing goes to a
 * network. A load reports received (MAX: an empty ad unit id the SDK's error).
 */
package com.applovin.sdk;

/** Serves ads: each load answers on the main thread with a new ad of the size. */
public class AppLovinAdService {
    public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
        StandInScreen.HANDLER.post(() -> listener.adReceived(new AppLovinAd() {
            @Override
            public String toString() {
                return size.toString();
            }
        }));
    }
}
