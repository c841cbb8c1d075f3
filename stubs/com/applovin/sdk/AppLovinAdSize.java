/*
 * Stand-in for the AppLovin SDK, which can't be had: called members only; nothing goes to a
 * network. A load reports received (MAX: an empty ad unit id the SDK's error).
 */
package com.applovin.sdk;

/** An ad size: its height in dp (0: full screen). */
public class AppLovinAdSize {
    public static final AppLovinAdSize BANNER = new AppLovinAdSize("BANNER", 50);
    public static final AppLovinAdSize MREC = new AppLovinAdSize("MREC", 250);
    public static final AppLovinAdSize INTERSTITIAL = new AppLovinAdSize("INTER", 0);

    private final String mLabel;
    private final int mHeight;

    private AppLovinAdSize(String label, int height) {
        mLabel = label;
        mHeight = height;
    }

    public int getHeight() {
        return mHeight;
    }

    @Override
    public String toString() {
        return mLabel;
    }
}
