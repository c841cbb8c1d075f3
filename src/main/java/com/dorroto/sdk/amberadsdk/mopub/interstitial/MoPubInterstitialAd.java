/*
 * Adapts a MoPubInterstitial to the SDK's interstitial interface. The constructor captures the
 * activity before initAd runs. Without an activity, initAd reports a load failure and leaves
 * interstitialAd null, which makes loadAd do nothing and isAdLoad return false. With one, MoPub
 * callbacks are forwarded: the first load result goes to the load listener, guarded by
 * hasCallback, and every show, click and dismiss event goes to the interaction listener.
 * realShowAd calls show on the MoPub object and does not use the activity passed in.
 */
package com.dorroto.sdk.amberadsdk.mopub.interstitial;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdImpl;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public class MoPubInterstitialAd extends AmberInterstitialAdImpl {

  public static final String TAG = "MopubInterstitialAd：";
  public MoPubInterstitial interstitialAd;
  public Activity activity;

  public MoPubInterstitialAd(@NonNull Context context, @NonNull IAdController adController) {
    super(context, adController);
    // This must be set before initAd, because MoPubInterstitial is built from this activity.
    activity = getActivity();
    initAd();
  }

  /**
   * Returns true only when MoPub reports the interstitial ready, and false when it was never
   * built.
   */
  @Override public boolean isAdLoad() {
    boolean canShow = false;
    if (interstitialAd != null) {
      canShow = interstitialAd.isReady();
    }
    return canShow;
  }

  @Override public void initAd() {
    AmberAdLog.v(TAG + "initAd");
    // No activity means no interstitial can be created, so the failure is reported once and setup
    // stops.
    if (activity == null) {
      if (!hasCallback) {
        hasCallback = true;
        mLoadListener.onAdLoadFailure(this, AdError.create(this, "activity is null"));
      }

      return;
    }
    interstitialAd = new MoPubInterstitial(activity, getRequestSdkPlacementId());
    interstitialAd.setTesting(AmberAdSdk.getInstance().isTestAd());
    AmberAdLog.i(TAG + "placementId = " + mSdkPlacementId);
    interstitialAd.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
      // Only the first load result reaches the load listener; later results are dropped while
      // hasCallback stays set.
      @Override public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        if (!hasCallback) {
          hasCallback = true;
          mLoadListener.onAdLoadSuccess(MoPubInterstitialAd.this);
        }
      }

      @Override public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        if (!hasCallback) {
          hasCallback = true;
          mLoadListener.onAdLoadFailure(MoPubInterstitialAd.this,
            AdError.create(MoPubInterstitialAd.this, errorCode.getIntCode(), errorCode.toString()));
        }
      }

      @Override public void onInterstitialShown(MoPubInterstitial interstitial) {
        mInteractionListener.onAdShow(MoPubInterstitialAd.this);
      }

      @Override public void onInterstitialClicked(MoPubInterstitial interstitial) {
        mInteractionListener.onAdClick(MoPubInterstitialAd.this);
      }

      @Override public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        mInteractionListener.onAdClosed(MoPubInterstitialAd.this);
      }
    });
  }

  @Override public void loadAd() {
    // When initAd could not build the interstitial, nothing happens here, because the failure was
    // already reported.
    if (interstitialAd != null) {
      AmberAdLog.v(TAG + "loadAd");
      mLoadListener.onAdRequest(this);
      interstitialAd.load();
    }
  }

  @Override public void realShowAd(@NonNull Activity activity) {
    interstitialAd.show();
  }

  @Override public void destroyAd() {
    if (interstitialAd != null) {
      interstitialAd.destroy();
    }
    notifyAdDestroy();
  }
}
