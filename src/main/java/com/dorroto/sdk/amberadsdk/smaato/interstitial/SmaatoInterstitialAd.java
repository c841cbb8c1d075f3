/*
 * Wraps a Smaato Interstitial so it behaves as an AmberInterstitialAdImpl. The constructor calls
 * initAd, which creates the Interstitial, sets the app and placement ids parsed as longs, and
 * attaches a listener that turns Smaato callbacks into load and interaction notifications. The
 * inherited hasCallback flag is shared by the parse-failure path, onReadyToShow and
 * onFailedToLoadAd, so only the first of them reaches mLoadListener. loadAd, isAdLoad, realShowAd
 * and destroyAd all act on the same interstitial field.
 */
package com.dorroto.sdk.amberadsdk.smaato.interstitial;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdImpl;
import com.smaato.soma.interstitial.Interstitial;
import com.smaato.soma.interstitial.InterstitialAdListener;

public class SmaatoInterstitialAd extends AmberInterstitialAdImpl {

    public Interstitial interstitial;

    public SmaatoInterstitialAd(@NonNull Context context, @NonNull IAdController adController) {
        super(context, adController);
        // Because initAd runs inside the constructor, a bad id is reported as a load failure
        // before loadAd is ever called.
        initAd();
    }

    @Override
    public void destroyAd() {
        if (interstitial != null) {
            interstitial.destroy();
        }
        notifyAdDestroy();
    }

    @Override
    public void initAd() {
        interstitial = new Interstitial(AbstractAd.getAppContext());
        // Long.parseLong throws on null or non-numeric ids: "12345" becomes 12345L, while "abc"
        // lands in the catch block.
        try {
            interstitial.getAdSettings().k(Long.parseLong(getRequestSdkAppId()));
            interstitial.getAdSettings().h(Long.parseLong(getRequestSdkPlacementId()));
        } catch (Exception e) {
            // The listener below is still attached after a parse failure, but hasCallback is
            // already true, so later Smaato load results are not reported.
            if (!hasCallback) {
                hasCallback = true;
                mLoadListener.onAdLoadFailure(SmaatoInterstitialAd.this,
                        AdError.create(SmaatoInterstitialAd.this, "smaato Long parse error"));
        }
    }
        interstitial.z(new InterstitialAdListener() {
            @Override
            public void onWillShow() {
                mInteractionListener.onAdShow(SmaatoInterstitialAd.this);
            }


            @Override
            public void onWillClose() {
                mInteractionListener.onAdClosed(SmaatoInterstitialAd.this);
            }

            // Opening the landing page is what counts as a click for this ad.
            @Override
            public void onWillOpenLandingPage() {
                mInteractionListener.onAdClick(SmaatoInterstitialAd.this);
            }


            // The guard lets a second ready or failure event pass silently once a load outcome has
            // been sent.
            @Override
            public void onReadyToShow() {
                if (!hasCallback) {
                    hasCallback = true;
                    mLoadListener.onAdLoadSuccess(SmaatoInterstitialAd.this);
                }
            }

            @Override
            public void onFailedToLoadAd() {
                if (!hasCallback) {
                    hasCallback = true;
                    mLoadListener.onAdLoadFailure(SmaatoInterstitialAd.this,
                            AdError.create(SmaatoInterstitialAd.this, "Smatto load Error"));
                }
            }
        });
    }

    @Override
    public boolean isAdLoad() {
        return interstitial != null && interstitial.v();
    }

    @Override
    public void loadAd() {
        mLoadListener.onAdRequest(SmaatoInterstitialAd.this);
        if (interstitial != null) {
            interstitial.b();
        }
    }

    @Override
    public void realShowAd(@NonNull Activity activity) {
            interstitial.show();
    }
}
