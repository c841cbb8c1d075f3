/*
 * Wraps a MoPubView as a banner ad for the SDK. The constructor calls initAd, which replaces any
 * earlier view and builds a new MoPubView with autorefresh off. It also attaches a viewability
 * tracker that switches autorefresh on only while the banner is viewable, and routes MoPub
 * callbacks to the shared load and interaction listeners. The first load result, success or
 * failure, is reported once through the hasCallback flag. destroyAd releases both the view and the
 * tracker, then notifies the base class.
 */
package com.dorroto.sdk.amberadsdk.mopub.banner;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.analytics.impression.AmberViewableTracker;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdImpl;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

public class MoPubBannerAd extends AmberBannerAdImpl {
  public final String TAG = "MoPubBannerAd::";
  public MoPubView adView;
  public AmberViewableTracker mImpressionTracker;

  public MoPubBannerAd(@NonNull Context context, @NonNull IAdController adController) {
    super(context, adController);
    initAd();
  }

  /**
   * Any earlier tracker is destroyed first, so at most one tracker watches the banner. The new
   * tracker is built on the application context.
   */
  private void setViewableListener() {
    if (mImpressionTracker != null) {
      mImpressionTracker.destroy();
    }
    mImpressionTracker = new AmberViewableTracker(AbstractAd.getAppContext());
    mImpressionTracker.addView(adView, new AmberViewableTracker.IAmberImpression() {

      @Override
      public int getImpressionMinPercentageViewed() {
        return 1;
      }

      @Override
      public int getImpressionMinTimeViewed() {
        return 1000;
      }

      @Override
      public void onViewableChanged(View view, boolean isViewable) {
        // Events for any view other than the current adView are ignored. Autorefresh follows
        // viewability, so a banner that scrolls out of sight stops refreshing.
        if (view == adView) {
          adView.setAutorefreshEnabled(isViewable);
          AmberAdLog.v(TAG + " onViewableChanged:" + isViewable);
        }
      }
    });
  }

  /**
   * MoPubView gets the activity when getActivity returns one and the application context
   * otherwise.
   */
  private Context tryGetActivityContextFirst() {
    Context context = getActivity();
    if (context == null) {
      context = AbstractAd.getAppContext();
    }
    return context;
  }

  @Override public void initAd() {
    AmberAdLog.v(TAG + " initAd");
    // Destroying the previous view stops a repeated initAd from leaving the old MoPubView alive
    // and refreshing.
    if (adView != null) {
      adView.destroy();
      adView = null;
    }
    adView = new MoPubView(tryGetActivityContextFirst());
    adView.setTesting(AmberAdSdk.getInstance().isTestAd());
    adView.setAdUnitId(getRequestSdkPlacementId());
    // Autorefresh starts off; the viewability tracker set up next is what turns it on.
    adView.setAutorefreshEnabled(false);

    AmberAdLog.v(TAG + " placementId = " + mSdkPlacementId);
    setViewableListener();
    adView.setBannerAdListener(new MoPubView.BannerAdListener() {
      @Override public void onBannerLoaded(MoPubView banner) {
        AmberAdLog.v(TAG + " MoPub onBannerLoaded");
        // While hasCallback stays set, later loads, such as those after an autorefresh, report
        // nothing to the load listener.
        if (!hasCallback) {
          hasCallback = true;
          // The view is handed to the base class before success is reported, so listeners can
          // already read it.
          setAdView(adView);
          mLoadListener.onAdLoadSuccess(MoPubBannerAd.this);
        }
      }

      @Override public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
        AmberAdLog.v(TAG + " MoPub onBannerFailed " + errorCode.toString());
        if (!hasCallback) {
          hasCallback = true;
          mLoadListener.onAdLoadFailure(MoPubBannerAd.this, AdError.create(MoPubBannerAd.this,
            errorCode.getIntCode(), errorCode.toString()));
        }
      }

      @Override public void onBannerClicked(MoPubView banner) {
        // Clicks are not gated by hasCallback, so every click is reported.
        mInteractionListener.onAdClick(MoPubBannerAd.this);
      }

      @Override public void onBannerExpanded(MoPubView banner) {

      }

      @Override public void onBannerCollapsed(MoPubView banner) {

      }
    });
  }

  @Override public void loadAd() {
    AmberAdLog.v(TAG + " loadAd");
    // adView is always non-null here because the constructor ran initAd. The request is reported
    // before MoPub starts loading.
    mLoadListener.onAdRequest(this);
    adView.loadAd();
  }

  @Override public void destroyAd() {
    if (adView != null) {
      adView.destroy();
    }
    if (mImpressionTracker != null) {
      mImpressionTracker.destroy();
    }
    notifyAdDestroy();
  }
}
