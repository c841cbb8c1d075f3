package com.dorroto.sdk.amberadsdk.ad.core;

import com.dorroto.sdk.amberadsdk.ad.core.extra.IViewAd;

/**
 * A native ad: its assets are rendered into the app's own layout.
 */
public interface INativeAd extends IAd, IViewAd {
}
