/*
 * getAdView takes an optional parent and may return null, so callers check before adding it.
 */
package com.dorroto.sdk.amberadsdk.ad.core.extra;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

/**
 * An ad that shows as a view.
 */
public interface IViewAd {
    @Nullable
    View getAdView(@Nullable ViewGroup parent);
}
