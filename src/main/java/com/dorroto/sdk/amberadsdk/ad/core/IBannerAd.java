/*
 * Adds the size code to IAd's id getters and IViewAd's getAdView.
 */
package com.dorroto.sdk.amberadsdk.ad.core;

import com.dorroto.sdk.amberadsdk.ad.core.extra.IViewAd;

/**
 * A banner: a view ad of a banner size (1001 adaptive, 1003 300x250).
 */
public interface IBannerAd extends IAd, IViewAd {
    int getBannerSize();
}
