/*
 * Stand-in for the AppLovin SDK, which can't be had: called members only; nothing goes to a
 * network. A load reports received (MAX: an empty ad unit id the SDK's error).
 */
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;

public interface AppLovinInterstitialAdDialog {
    void setAdDisplayListener(AppLovinAdDisplayListener listener);

    void setAdClickListener(AppLovinAdClickListener listener);

    void showAndRender(AppLovinAd ad);

    boolean isAdReadyToDisplay();
}
