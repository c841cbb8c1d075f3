/*
 * Adapts a MoPub native ad to the SDK's native ad model. initAd builds a MoPubNative with a
 * network listener, ad choices extras and renderers taken from the SDK's view binder, and loadAd
 * sends the request. On the first load, the static ad's title, text, image URLs and call to action
 * are copied into the base class and success is reported. The loaded NativeAd is kept for
 * createAdView, prepare and renderAdView. Impressions come from a separate tracker that prepare
 * attaches and that reports onAdShow, while MoPub's click events feed onAdClick.
 */
package com.dorroto.sdk.amberadsdk.mopub.native_;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.analytics.impression.AmberImpressionInterface;
import com.dorroto.sdk.amberadsdk.analytics.impression.AmberImpressionTracker;
import com.dorroto.sdk.amberadsdk.mopub.MoPubMediationCompat;
import com.dorroto.sdk.amberadsdk.natived.base.AmberEventTracker;
import com.dorroto.sdk.amberadsdk.natived.base.AmberNativeAdImpl;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberNativeViewHolder;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.StaticNativeAd;
import com.mopub.nativeads.ViewBinder;

import java.util.HashMap;
import java.util.List;

public class MoPubNativeAd extends AmberNativeAdImpl implements AmberEventTracker<MoPubNativeAd> {

  public static final String TAG = "Mopub：";
  @Nullable public NativeAd mMoPubNativeAd;
  @Nullable public MoPubNative mMoPubNative;
  @Nullable public AmberImpressionTracker mImpressionTracker;

  public MoPubNativeAd(@NonNull Context context, @NonNull IAdController adController) {
    super(context, adController);
    initAd();
  }

  /**
   * Copies fields only from StaticNativeAd content. Null or any other ad kind leaves the base
   * fields unchanged.
   */
  private void transformSource(NativeAd nativeAd) {
    if (nativeAd != null && nativeAd.getBaseNativeAd() instanceof StaticNativeAd) {
      StaticNativeAd staticNativeAd = (StaticNativeAd) nativeAd.getBaseNativeAd();
      setTitle(staticNativeAd.getTitle());
      setDescription(staticNativeAd.getText());
      setMainImageUrl(staticNativeAd.getMainImageUrl());
      setIconImageUrl(staticNativeAd.getIconImageUrl());
      setCallToAction(staticNativeAd.getCallToAction());
    }
  }

  /**
   * MoPubNative gets the activity when one is available and the application context otherwise.
   */
  private Context tryGetActivityContextFirst() {
    Context context = getActivity();
    if (context == null) {
      context = AbstractAd.getAppContext();
    }
    return context;
  }

  @Override public void initAd() {
    AmberAdLog.v(TAG + "initAd");
    AmberAdLog.i(TAG + "placementId = " + mSdkPlacementId);
    mMoPubNative = new MoPubNative(tryGetActivityContextFirst(), getRequestSdkPlacementId(),
      new MoPubNative.MoPubNativeNetworkListener() {
        @Override public void onNativeLoad(NativeAd nativeAd) {
          // The ad is stored before the hasCallback check, so a later load still replaces the ad
          // that createAdView, prepare and renderAdView use.
          mMoPubNativeAd = nativeAd;
          if (!hasCallback) {
            hasCallback = true;
            transformSource(nativeAd);
            mLoadListener.onAdLoadSuccess(MoPubNativeAd.this);
          }
          // The click listener is attached to each loaded ad, not only to the one reported as a
          // success.
          mMoPubNativeAd.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {

            // Left empty: onAdShow comes from the tracker set up in setRecordImpression instead.
            @Override public void onImpression(View view) {

            }

            @Override public void onClick(View view) {
              mInteractionListener.onAdClick(MoPubNativeAd.this);
            }
          });
        }

        @Override public void onNativeFail(NativeErrorCode errorCode) {
          if (!hasCallback) {
            hasCallback = true;
            mLoadListener.
              onAdLoadFailure(MoPubNativeAd.this, AdError.create(MoPubNativeAd.this,
                errorCode.getIntCode(), errorCode.toString()));
          }
        }
      });

    // Passes the SDK-wide ad choices placement to MoPub under the ad_choices_placement key.
    HashMap<String, Object> localExtras = new HashMap<>();
    localExtras.put("ad_choices_placement", AmberAdSdk.getInstance().getAdChoicesPlacement());
    mMoPubNative.setLocalExtras(localExtras);

    // Maps the SDK binder's view ids onto MoPub's ViewBinder. Because this runs from the
    // constructor, mViewBinder must already be set by the base class.
    ViewBinder viewBinder = new ViewBinder.Builder(mViewBinder.layoutId)
      .iconImageId(mViewBinder.iconImageId)
      .mainImageId(mViewBinder.mainImageId)
      .callToActionId(mViewBinder.callToActionId)
      .privacyInformationIconImageId(mViewBinder.privacyInformationIconImageId)
      .textId(mViewBinder.textId)
      .titleId(mViewBinder.titleId)
      .build();

    // The static renderer is registered first, then MoPubMediationCompat receives the same
    // MoPubNative and binder.
    mMoPubNative.registerAdRenderer(new MoPubStaticNativeAdRenderer(viewBinder));
    MoPubMediationCompat.registerMediationAdRenderer(mMoPubNative, mViewBinder);
  }

  @Override public void loadAd() {
    AmberAdLog.v(TAG + "loadAd");
    if (mMoPubNative != null) {
      mLoadListener.onAdRequest(this);
      mMoPubNative.makeRequest();
    } else {
      // With no MoPubNative to request from, the failure is reported at most once instead of
      // sending a request.
      if (!hasCallback) {
        hasCallback = true;
        mLoadListener.onAdLoadFailure(this, AdError.create(this, "Failed to build Native"));
      }
    }
  }

  @Nullable @Override
  public View createAdView(@Nullable ViewGroup viewGroup) {
    // Returns null until a native ad has loaded.
    View adView = null;
    if (mMoPubNativeAd != null) {
      AmberAdLog.v(TAG + "createAdView");
      if (viewGroup != null) {
        // Empties the container first. removeAllViewsInLayout does this without requesting a new
        // layout pass.
        viewGroup.removeAllViewsInLayout();
      }
      // Builds the view with the application context, then lets the SDK binder adjust the new
      // layout.
      adView = mMoPubNativeAd.createAdView(AbstractAd.getAppContext(), viewGroup);
      mViewBinder.updateLayout(adView);
    }
    return adView;
  }

  @Override public void prepare(@Nullable View view) {
    prepare(view, null);
  }

  @Override public void prepare(@Nullable View view, List<View> list) {
    // Both a loaded ad and a non-null view are required; otherwise neither MoPub nor the tracker
    // is attached.
    if (mMoPubNativeAd != null && view != null) {
      AmberAdLog.v(TAG + "prepare");
      mMoPubNativeAd.prepare(view);
      // Each call replaces the impression tracker, so only this view is watched.
      setRecordImpression(view, this);
    }
  }

  @Nullable @Override public AmberNativeViewHolder renderAdView(@Nullable View view) {
    if (mMoPubNativeAd != null) {
      AmberAdLog.v(TAG + "renderAdView");
      mMoPubNativeAd.renderAdView(view);
    }
    // A holder is built from any non-null view, even when no ad has loaded; only a null view
    // yields null.
    return (view != null) ? AmberNativeViewHolder.fromViewBinder(view, mViewBinder) : null;
  }

  /**
   * Empty, so a binder passed here is never applied; initAd uses the binder present at
   * construction.
   */
  @Override public void setViewBinder(AmberViewBinder amberViewBinder) {

  }

  @Override public void destroyAd() {
    if (mMoPubNative != null) {
      mMoPubNative.destroy();
    }
    if (mMoPubNativeAd != null) {
      mMoPubNativeAd.destroy();
    }
    if (mImpressionTracker != null) {
      mImpressionTracker.destroy();
    }
    notifyAdDestroy();
  }

  /**
   * A view counts as seen once 50 percent of it is visible for 1000 ms. isImpressionRecorded
   * returns false and recordImpression does nothing, so onAdShow is reported only through
   * setImpressionRecorded. The previous tracker is destroyed before a new one is built on the
   * view's own context.
   */
  @Override public void setRecordImpression(@NonNull View view, @NonNull final MoPubNativeAd ad) {
    AmberImpressionInterface amberImpressionInterface = new AmberImpressionInterface() {
      @Override public int getImpressionMinPercentageViewed() {
        return 50;
      }

      @Override public int getImpressionMinTimeViewed() {
        return 1000;
      }

      @Override public boolean isImpressionRecorded() {
        return false;
      }

      @Override public void recordImpression(View view) {

      }

      @Override public void setImpressionRecorded() {
        mInteractionListener.onAdShow(ad);
      }
    };
    if (mImpressionTracker != null) {
      mImpressionTracker.destroy();
    }
    mImpressionTracker = new AmberImpressionTracker(view.getContext());
    mImpressionTracker.addView(view, amberImpressionInterface);
  }
}
