/*
 * Plugs MoPub into the ad SDK. The SDK gets a fixed platform id and name, initialization is handed
 * to the MoPubUtils singleton, and the version code comes from manifest metadata.
 * createAdController wraps each ad config in a MoPubController. In test mode the config is first
 * rebuilt with a MoPub test placement chosen by ad type, so the controller receives a config that
 * carries that test placement.
 */
package com.dorroto.sdk.amberadsdk.mopub;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.AbstractAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.ad.config.BannerAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.InterstitialAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.NativeAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.RewardAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.excetion.AdException;
import com.dorroto.sdk.amberadsdk.listener.OnPlatformInitListener;
import com.dorroto.sdk.amberadsdk.utils.Utils;

public class MoPubAdPlatformCreator extends AbstractAdPlatformCreator {
  @Override public int getAdPlatformId() {
    return 50003;
  }

  @Override public String getAdPlatformName() {
    return "mopub";
  }

  @Override public void init(Context context, String key, @Nullable OnPlatformInitListener listener) {
    MoPubUtils.getInstance().init(context, key, listener);
  }

  @Override public int getAdVersionCode() {
    // Returns the integer that Utils reads from the LIB_AD_MOPUB_VERSION_CODE metadata entry.
    return Utils.getIntMetaData("LIB_AD_MOPUB_VERSION_CODE");
  }

  @Override public IAdController createAdController(@NonNull Context context, @NonNull BaseAdConfig adConfig) {
    boolean isTestAd = AmberAdSdk.getInstance().isTestAd();
    if (isTestAd) {
      // In test mode, swap in MoPub test placements by ad type
      switch (adConfig.adTypeId) {
        case 1:
          adConfig = NativeAdConfig.newBuilder(adConfig).sdkTestPlacementId("11a17b188668469fb0412708c3d16813").build();
          break;
        case 2:
          // Banner test placements also depend on size: bannerSize 1003 takes the first placement
          // and any other size takes the second. The cast assumes every type 2 config is a
          // BannerAdConfig.
          String placementId = (((BannerAdConfig)adConfig).bannerSize == 1003)
            ? "252412d5e9364a05ab77d9396346d73d"
            : "b195f8dd8ded45fe847ad89ed1d016da";
          adConfig = BannerAdConfig.newBuilder(adConfig).sdkTestPlacementId(placementId).build();
          break;
        case 3:
          adConfig = InterstitialAdConfig.newBuilder(adConfig).sdkTestPlacementId("24534e1901884e398f1253216226017e").build();
          break;
        case 4:
          adConfig = RewardAdConfig.newBuilder(adConfig).sdkTestPlacementId("920b6145fb1546cf8b5cf2ac34638bb7").build();
          break;
        // Any other type id keeps the config unchanged, even in test mode.
        default:
          break;
      }
    }
    try {
      return new MoPubController(context, adConfig);
    } catch (AdException e) {
      return null;
    }
  }
}
