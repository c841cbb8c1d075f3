/*
 * Base for network native ads. It keeps the asset strings a network fills in, takes its view
 * binder from the placement's native config, and builds its view once. The first getAdView runs
 * createAdView, renderAdView and prepare in that order, then keeps returning that view; when
 * createAdView returns null, nothing is cached and the next call tries again. startRefresh
 * schedules a reload on the main thread and marks it with onRefresh.
 */
package com.dorroto.sdk.amberadsdk.natived.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.ad.config.NativeAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberNativeViewHolder;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;

import java.util.List;

/**
 * The base of the network native ads: the assets, the view binder of the placement, and one view
 * made, filled and prepared on the first {@link #getAdView}.
 */
public abstract class AmberNativeAdImpl extends AbstractAd implements AmberNativeAd {

    /** The native config (null when the controller's config is of another type). */
    public final NativeAdConfig mNativeAdConfig;
    /**
     * Starts as the config's binder; setViewBinder replaces it.
     */
    @Nullable
    public AmberViewBinder mViewBinder;
    @Nullable
    private View mAdView;
    private String title;
    private String description;
    private String mainImageUrl;
    private String iconImageUrl;
    private String adChoiceUrl;
    private String callToAction;
    private String jumpLink;
    private String referrer;
    /** Set by the app: a network that can refreshes the prepared view every refreshInterval ms. */
    public boolean startRefresh;
    /**
     * Defaults to 30000 ms, that is, 30 seconds.
     */
    public long refreshInterval = 30_000L;
    /** True while a refresh load runs. */
    public boolean onRefresh;

    public AmberNativeAdImpl(@NonNull Context context, @NonNull IAdController ownerController) {
        super(context, ownerController);
        // A config that is not a NativeAdConfig leaves both the config and the binder null, so
        // subclasses must handle a missing binder.
        mNativeAdConfig = mAdConfig instanceof NativeAdConfig ? (NativeAdConfig) mAdConfig : null;
        mViewBinder = mNativeAdConfig == null ? null : mNativeAdConfig.viewBinder;
    }

    @Nullable
    @Override
    public View getAdView(@Nullable ViewGroup parent) {
        if (mAdView == null) {
            View view = createAdView(parent);
            if (view != null) {
                // The view is rendered and prepared before it is cached, so mAdView is only ever a
                // view that went through both steps.
                renderAdView(view);
                prepare(view);
                mAdView = view;
            }
        }
        return mAdView;
    }

    /** Loads the ad again after the interval, unless it is destroyed by then. */
    public void startRefresh(long interval) {
        // Posted on the main looper, so loadAd runs on the UI thread whichever thread calls this;
        // the destroyed check runs when the delay ends, which skips ads destroyed during the wait.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!isDestroyed()) {
                // Set before loadAd so the load can tell a refresh from the first load.
                onRefresh = true;
                loadAd();
            }
        }, interval);
    }

    @Override
    public void setViewBinder(AmberViewBinder viewBinder) {
        mViewBinder = viewBinder;
    }

    @Nullable
    @Override
    public abstract View createAdView(@Nullable ViewGroup parent);

    @Nullable
    @Override
    public abstract AmberNativeViewHolder renderAdView(@Nullable View adView);

    @Override
    public abstract void prepare(@Nullable View adView);

    @Override
    public abstract void prepare(@Nullable View adView, @Nullable List<View> clickViews);

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public void setMainImageUrl(String mainImageUrl) {
        this.mainImageUrl = mainImageUrl;
    }

    public String getIconImageUrl() {
        return iconImageUrl;
    }

    public void setIconImageUrl(String iconImageUrl) {
        this.iconImageUrl = iconImageUrl;
    }

    public String getAdChoiceUrl() {
        return adChoiceUrl;
    }

    public void setAdChoiceUrl(String adChoiceUrl) {
        this.adChoiceUrl = adChoiceUrl;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    public String getJumpLink() {
        return jumpLink;
    }

    public void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }

    public String getReferrer() {
        return referrer;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }
}
