/*
 * Stand-in for the AppLovin SDK, which can't be had: called members only; nothing goes to a
 * network. A load reports received (MAX: an empty ad unit id the SDK's error).
 */
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.StandInScreen;

/** Makes the dialog that shows a received interstitial full screen. */
public class AppLovinInterstitialAd {
    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new AppLovinInterstitialAdDialog() {
            private AppLovinAdDisplayListener mDisplayListener;
            private AppLovinAdClickListener mClickListener;
            private boolean mShowing;

            @Override
            public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
                mDisplayListener = listener;
            }

            @Override
            public void setAdClickListener(AppLovinAdClickListener listener) {
                mClickListener = listener;
            }

            // Nothing is drawn here; the ad only counts as showing until StandInScreen closes it,
            // unlike the SDK, which puts the interstitial on screen.
            @Override
            public void showAndRender(AppLovinAd ad) {
                if (ad == null || mShowing) {
                    return;
                }
                mShowing = true;
                mDisplayListener.adDisplayed(ad);
                StandInScreen.show(new StandInScreen.Showing() {
                    @Override
                    public void click() {
                        mClickListener.adClicked(ad);
                    }

                    @Override
                    public void close(boolean watchedToEnd) {
                        mShowing = false;
                        mDisplayListener.adHidden(ad);
                    }
                });
            }

            @Override
            public boolean isAdReadyToDisplay() {
                return !mShowing;
            }
        };
    }
}
