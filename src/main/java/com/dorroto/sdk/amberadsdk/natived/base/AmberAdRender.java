/*
 * Contract for a renderer of native ads of type T: it inflates the ad view, binds the ad's assets
 * into it through a view binder, wires clicks on the view or on chosen click views, and records
 * impressions.
 */
package com.dorroto.sdk.amberadsdk.natived.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorroto.sdk.amberadsdk.natived.helper.AmberNativeViewHolder;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;

import java.util.List;

/**
 * Makes, fills and tracks the view of a native ad.
 */
public interface AmberAdRender<T> {
    View createAdView(Context context, ViewGroup parent);

    void prepare(View adView, T nativeAd);

    void prepare(View adView, List<View> clickViews, T nativeAd);

    AmberNativeViewHolder renderAdView(View adView, T nativeAd);

    void setViewBinder(AmberViewBinder viewBinder);

    void setRecordImpression(View view, T nativeAd);
}
