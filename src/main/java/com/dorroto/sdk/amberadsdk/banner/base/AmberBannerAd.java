package com.dorroto.sdk.amberadsdk.banner.base;

import com.dorroto.sdk.amberadsdk.ad.core.IBannerAd;

/**
 * The banner an app receives.
 */
public interface AmberBannerAd extends IBannerAd {
}
