/*
 * Contract for the native ads apps use: createAdView inflates the view binder's layout,
 * renderAdView fills it with the assets and returns the views it found, and prepare wires clicks
 * on the whole view or on the given click views.
 */
package com.dorroto.sdk.amberadsdk.natived.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.core.INativeAd;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberNativeViewHolder;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;

import java.util.List;

/**
 * The native ad an app receives: it makes its view from a view binder, fills it and tracks it.
 */
public interface AmberNativeAd extends INativeAd {
    @Nullable
    View createAdView(@Nullable ViewGroup parent);

    @Nullable
    AmberNativeViewHolder renderAdView(@Nullable View adView);

    void prepare(@Nullable View adView);

    void prepare(@Nullable View adView, @Nullable List<View> clickViews);

    void setViewBinder(AmberViewBinder viewBinder);
}
