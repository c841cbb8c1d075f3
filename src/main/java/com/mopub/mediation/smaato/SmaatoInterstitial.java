/*
 * MoPub interstitial adapter over Smaato's Interstitial. load creates it with publisher and
 * adspace IDs from the ad data's extras, attaches an inner listener through z() and calls b(). The
 * listener turns Smaato's ready, failure, show, close and landing-page callbacks into MoPub load
 * and interaction events. show displays the ad only when v() returns true, and onInvalidate calls
 * z(null) before destroying it.
 */
package com.mopub.mediation.smaato;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mopub.common.LifecycleListener;
import com.mopub.mobileads.AdData;
import com.mopub.mobileads.BaseAd;
import com.smaato.soma.ErrorCode;
import com.smaato.soma.interstitial.Interstitial;
import com.smaato.soma.interstitial.InterstitialAdListener;

@Keep
public class SmaatoInterstitial extends BaseAd
{

    @Nullable
    public Interstitial mInterstitial;

    @Nullable
    public AdListener mAdListener;

    @Nullable
    public String mAdUnitId;

    public SmaatoInterstitial()
    {
        // With automatic tracking off, impressions and clicks reach MoPub only through onWillShow
        // and onWillOpenLandingPage.
        setAutomaticImpressionAndClickTracking(false);
    }

    @NonNull
    @Override
    public String getAdNetworkId()
    {

        return (mAdUnitId == null) ? "" : mAdUnitId;
    }

    @Override
    public boolean checkAndInitializeSdk(@NonNull Activity launcherActivity, @NonNull AdData adData) throws Exception
    {

        return false;
    }

    @Override
    public void load(@NonNull Context context, @NonNull AdData adData) throws Exception
    {

        if (SmaatoUtil.isExtrasValid(adData)) {

            // Set before the interstitial is built, so getAdNetworkId returns the adspace ID even
            // while the request is pending.
            mAdUnitId = String.valueOf(SmaatoUtil.getAdspaceId(adData));
            mInterstitial = new Interstitial(context);
            mInterstitial.getAdSettings().k(SmaatoUtil.getPublisherId(adData));
            mInterstitial.getAdSettings().h(SmaatoUtil.getAdspaceId(adData));
            mAdListener = new AdListener();
            mInterstitial.z(mAdListener);
            mInterstitial.b();
        } else {
            // The configuration error is passed through SmaatoUtil.toMoPubErrorCode as a Smaato
            // ErrorCode, not given as a MoPub code directly.
            mLoadListener.onAdLoadFailed(SmaatoUtil.toMoPubErrorCode(ErrorCode.ADAPTER_CONFIGURATION_ERROR));
        }

    }

    @Override
    public void show()
    {

        // When nothing can be shown, shown and dismissed are reported back to back so MoPub's show
        // flow still ends; with no interaction listener nothing is reported.
        if (mInterstitial != null && mInterstitial.v()) {
            mInterstitial.show();
        } else {
            if (mInteractionListener != null) {
                mInteractionListener.onAdShown();
                mInteractionListener.onAdDismissed();
            }
        }
    }

    @Nullable
    @Override
    public LifecycleListener getLifecycleListener()
    {

        return null;
    }

    @Override
    public void onInvalidate()
    {

        if (mInterstitial != null) {
            // The same z() used at load is called with null before destroy().
            mInterstitial.z(null);
            mInterstitial.destroy();
        }
    }

    public class AdListener implements InterstitialAdListener
    {

        private AdListener()
        {
        }

        @Override
        public void onReadyToShow()
        {

            mLoadListener.onAdLoaded();
        }

        @Override
        public void onFailedToLoadAd()
        {
            // Smaato gives no reason here, so every failure is mapped from UNSPECIFIED.
            mLoadListener.onAdLoadFailed(SmaatoUtil.toMoPubErrorCode(ErrorCode.UNSPECIFIED));
        }

        @Override
        public void onWillShow()
        {

            // Expects mInteractionListener to be set by the time the ad shows; shown and
            // impression are reported together.
            mInteractionListener.onAdShown();
            mInteractionListener.onAdImpression();
        }

        @Override
        public void onWillClose()
        {

            mInteractionListener.onAdDismissed();
        }

        @Override
        public void onWillOpenLandingPage()
        {

            mInteractionListener.onAdClicked();
        }
    }

}
