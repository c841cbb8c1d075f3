/*
 * Loads one AdMob native ad and shows it inside the placement's own layout. The AdLoader built in
 * initAd copies the first ad's text and icon into the base class and keeps the ad wrapped in
 * mSource. createAdView nests the base class's view inside a NativeAdView made from that source.
 * renderAdView then registers the bound title, text, icon and call-to-action views before setting
 * the ad. The expected order is load, then createAdView, then renderAdView on the view that
 * createAdView returned.
 */
package com.dorroto.sdk.amberadsdk.admob.native_;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.admob.Utils;
import com.dorroto.sdk.amberadsdk.natived.base.BaseNativeAd;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberNativeViewHolder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;

/**
 * An AdMob native ad: the placement's layout, filled by the view binder, inside the network's
 * NativeAdView, whose asset views are the binder's title, text, icon and call to action.
 */
public class AdMobNativeAd extends BaseNativeAd {

    private AdLoader mAdLoader;
    @Nullable
    private NativeAdSourceCompat mSource;
    @Nullable
    private NativeAdViewCompat mViewCompat;

    public AdMobNativeAd(@NonNull Context context, @NonNull IAdController ownerController) {
        super(context, ownerController);
        initAd();
    }

    @Override
    public void initAd() {
        mAdLoader = new AdLoader.Builder(getAppContext(), getRequestSdkPlacementId())
                .forNativeAd(nativeAd -> {
                    // Any ad after the first is destroyed at once, so mSource holds the only ad
                    // whose resources stay alive.
                    if (hasCallback) {
                        nativeAd.destroy();
                        return;
                    }
                    hasCallback = true;
                    mSource = NativeAdSourceCompat.createBySource(nativeAd);
                    setTitle(nativeAd.getHeadline());
                    setDescription(nativeAd.getBody());
                    setCallToAction(nativeAd.getCallToAction());
                    // The icon URL is set only when AdMob supplies both an image and its URI;
                    // otherwise the base class's icon field is left unchanged.
                    if (nativeAd.getIcon() != null && nativeAd.getIcon().getUri() != null) {
                        setIconImageUrl(nativeAd.getIcon().getUri().toString());
                    }
                    mLoadListener.onAdLoadSuccess(this);
                    mAdTrackListener.onAdLoadSuccess(this);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        if (!hasCallback) {
                            hasCallback = true;
                            mLoadListener.onAdLoadFailure(AdMobNativeAd.this,
                                    AdError.create(AdMobNativeAd.this, loadAdError.getCode(), loadAdError.getMessage()));
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        // Routes through this class's onAdClicked, which tells both the
                        // interaction listener and the tracking listener.
                        AdMobNativeAd.this.onAdClicked();
                    }

                    @Override
                    public void onAdImpression() {
                        // Only tracking hears AdMob's impression here; this class sends no
                        // onAdShow.
                        mAdTrackListener.onAdImpression(AdMobNativeAd.this);
                    }
                })
                .build();
    }

    @Override
    public void loadAd() {
        mLoadListener.onAdRequest(this);
        mAdLoader.loadAd(Utils.buildAdRequest(getAppContext()));
        mAdTrackListener.onAdRequest(this);
    }

    @Nullable
    @Override
    public View createAdView(@Nullable ViewGroup parent) {
        View content = super.createAdView(parent);
        mViewCompat = NativeAdViewCompat.createBySource(mSource, mContext);
        // If there is no base view or no wrapper, the content is returned unwrapped, and
        // renderAdView then skips the AdMob registration because the view is not the NativeAdView.
        if (content == null || mViewCompat == null) {
            return content;
        }
        // The caller must attach the returned NativeAdView, not the content, and must pass that
        // same view to renderAdView.
        mViewCompat.getNativeAdView().addView(content);
        return mViewCompat.getNativeAdView();
    }

    @Nullable
    @Override
    public AmberNativeViewHolder renderAdView(@Nullable View adView) {
        AmberNativeViewHolder holder = super.renderAdView(adView);
        // The identity check means only the view from the latest createAdView is registered with
        // AdMob; any other view is bound by the base class alone.
        if (holder != null && mViewCompat != null && mSource != null && adView == mViewCompat.getNativeAdView()) {
            mViewCompat.setHeadlineView(holder.mTitleView);
            mViewCompat.setBodyView(holder.mDescriptionView);
            mViewCompat.setIconView(holder.mIconImageView);
            mViewCompat.setCallToActionView(holder.mCallToActionView);
            // setNativeAd comes last so that every asset view is already registered when AdMob
            // attaches the ad.
            mViewCompat.setNativeAd(mSource);
        }
        return holder;
    }

    @Override
    protected void onAdClicked() {
        mInteractionListener.onAdClick(this);
        mAdTrackListener.onAdClick(this);
    }

    @Override
    public void destroyAd() {
        // mSource is null when no ad loaded, and in that case only the destroy notice runs.
        if (mSource != null) {
            mSource.destroy();
        }
        notifyAdDestroy();
    }
}
