/*
 * Native ad base for networks whose assets are plain strings. A DefaultViewRender, built lazily
 * from the current view binder and interaction listener, inflates, fills and prepares the view.
 * This class then adds click handling that calls the network's onAdClicked. Without a view binder,
 * every render step returns null or does nothing.
 */
package com.dorroto.sdk.amberadsdk.natived.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberNativeViewHolder;
import com.dorroto.sdk.amberadsdk.natived.helper.DefaultViewRender;
import com.dorroto.sdk.amberadsdk.natived.helper.INativeAdBean;
import com.dorroto.sdk.amberadsdk.natived.helper.NativeAdBean;

import java.util.List;

/**
 * A native ad whose assets are plain fields, rendered by {@link DefaultViewRender} with the view
 * binder of the placement.
 */
public abstract class BaseNativeAd extends AmberNativeAdImpl implements INativeAdBean {

    @Nullable
    private DefaultViewRender mViewRender;

    public BaseNativeAd(@NonNull Context context, @NonNull IAdController ownerController) {
        super(context, ownerController);
    }

    @Nullable
    private DefaultViewRender render() {
        // The render is built on first use rather than in the constructor, so a binder set after
        // construction is still picked up; after that, binder changes reach it through
        // setViewBinder.
        if (mViewRender == null && mViewBinder != null) {
            mViewRender = new DefaultViewRender(mViewBinder, mInteractionListener);
        }
        return mViewRender;
    }

    @Nullable
    @Override
    public NativeAdBean getNativeAdBean() {
        // A new bean is built on each call and holds the asset values current at that moment.
        return new NativeAdBean(getMainImageUrl(), getIconImageUrl(), getTitle(), getDescription(),
                getCallToAction(), getAdChoiceUrl());
    }

    @Nullable
    @Override
    public View createAdView(@Nullable ViewGroup parent) {
        DefaultViewRender render = render();
        return render == null ? null : render.createAdView(mContext, parent);
    }

    @Nullable
    @Override
    public AmberNativeViewHolder renderAdView(@Nullable View adView) {
        DefaultViewRender render = render();
        return render == null ? null : render.renderAdView(adView, this);
    }

    @Override
    public void prepare(@Nullable View adView) {
        prepare(adView, null);
    }

    @Override
    public void prepare(@Nullable View adView, @Nullable List<View> clickViews) {
        DefaultViewRender render = render();
        if (render != null) {
            render.prepare(adView, clickViews, this);
        }
        // Clicks go to the given views, or to the whole ad view when none are given;
        // setOnClickListener replaces any click listener those views already had.
        if (adView != null) {
            View.OnClickListener click = v -> onAdClicked();
            if (clickViews == null || clickViews.isEmpty()) {
                adView.setOnClickListener(click);
            } else {
                for (View view : clickViews) {
                    view.setOnClickListener(click);
                }
            }
        }
    }

    @Override
    public void setViewBinder(com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder viewBinder) {
        super.setViewBinder(viewBinder);
        // Only a render that already exists needs the new binder; a render built later reads
        // mViewBinder anyway.
        if (mViewRender != null) {
            mViewRender.setViewBinder(viewBinder);
        }
    }

    /** A click on the ad's view: the network opens the ad and counts the click. */
    protected abstract void onAdClicked();
}
