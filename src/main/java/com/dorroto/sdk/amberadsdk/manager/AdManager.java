/*
 * Builds one controller per source of a placement's chain. createAdController looks up the creator
 * for the source's platform and picks a config builder by ad type; a multi manager uses the
 * source's own type. It fills the builder from the source and manager fields and gets the
 * controller from a FlowController when the source carries flow data, or from the creator
 * otherwise. afterCreateAdLoadStrategy stores the strategy that returnAdImmediately calls; until
 * then returnAdImmediately does nothing.
 */
package com.dorroto.sdk.amberadsdk.manager;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.IAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.ad.config.BannerAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.InterstitialAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.MultiAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.NativeAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.RewardAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IAdListener;
import com.dorroto.sdk.amberadsdk.ad.manager.BaseAdManager;
import com.dorroto.sdk.amberadsdk.ad.options.AbsAdOptions;
import com.dorroto.sdk.amberadsdk.ad.options.InterstitialAdOptions;
import com.dorroto.sdk.amberadsdk.ad.options.MultiAdOptions;
import com.dorroto.sdk.amberadsdk.ad.strategy.IAdLoadStrategy;
import com.dorroto.sdk.amberadsdk.banner.flow.FlowController;
import com.dorroto.sdk.amberadsdk.config.AdConfigManager;
import com.dorroto.sdk.amberadsdk.data.AdData;
import com.dorroto.sdk.amberadsdk.data.ControllerData;
import com.dorroto.sdk.amberadsdk.excetion.AdException;
import com.dorroto.sdk.amberadsdk.multinative.base.MultiController;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;

/**
 * The ad manager of one placement. Each source of the chain gets its controller from the creator
 * registered for the source's platform, with a config of the manager's ad type; a multi (type 5)
 * source loads as its own type inside a {@link MultiController}.
 */
public class AdManager extends BaseAdManager {

    /**
     * The factory passes null here for banner, interstitial and reward managers; only native and
     * multi configs read it.
     */
    @Nullable
    private final AmberViewBinder mViewBinder;
    /**
     * Set only by afterCreateAdLoadStrategy.
     */
    @Nullable
    private IAdLoadStrategy mStrategy;

    public AdManager(@NonNull Context context, int adType, @NonNull String amberAppId,
                     @NonNull String amberPlacementId, @Nullable AmberViewBinder viewBinder, int bannerSize,
                     @NonNull IAdListener listener) {
        super(context, adType, amberAppId, amberPlacementId, listener);
        mViewBinder = viewBinder;
        // Stored on the inherited field that banner and multi configs read; the factory passes 0
        // for the other types.
        mBannerSize = bannerSize;
    }

    @Override
    public void afterCreateAdLoadStrategy(IAdLoadStrategy strategy) {
        mStrategy = strategy;
    }

    /** Hands on the best ad loaded so far (or a cached one) without waiting for the others. */
    public void returnAdImmediately() {
        if (mStrategy != null) {
            mStrategy.returnAdImmediately();
        }
    }

    @Nullable
    @Override
    public IAdController createAdController(@NonNull Context context, int controllerIndex,
                                            @NonNull String amberAppId, @NonNull ControllerData advertEntity,
                                            @NonNull AdData adData) throws AdException {
        IAdPlatformCreator creator = AmberAdSdk.getInstance().getAdPlatformCreators().get(adData.getPlatform());
        // With neither a creator nor flow data, this source gets no controller; flow data alone is
        // enough to go on.
        if (creator == null && adData.getFlowAdData() == null) {
            return null;
        }
        // Example: a multi manager (5) with a source of type 2 builds a banner config, while a
        // native manager (1) ignores the source's type and always builds type 1.
        int type = mAdTypeId == 5 ? adData.getAdType() : mAdTypeId;
        BaseAdConfig.Builder<?, ?> builder;
        AbsAdOptions options = mAdOptions;
        switch (type) {
            case 1:
                builder = NativeAdConfig.newBuilder().viewBinder(mViewBinder);
                // Only a multi manager converts its options to the native form; a plain native
                // manager passes its options through.
                options = mAdTypeId == 5 ? MultiAdOptions.toNativeAdOptions(MultiAdOptions.fromAdOptions(options)) : options;
                break;
            case 2:
                builder = BannerAdConfig.newBuilder().bannerSize(mBannerSize);
                options = mAdTypeId == 5 ? MultiAdOptions.toBannerAdOptions(MultiAdOptions.fromAdOptions(options)) : options;
                break;
            case 3:
                builder = InterstitialAdConfig.newBuilder();
                // Options of any other class are dropped, so the interstitial config gets null
                // rather than options meant for another type.
                options = options instanceof InterstitialAdOptions ? options : null;
                break;
            case 4:
                // Reward configs keep the manager's options unchanged.
                builder = RewardAdConfig.newBuilder();
                break;
            default:
                // Any other type, such as 5 read from a source inside a multi manager, makes the
                // whole creation fail with AdException.
                throw new AdException("Don't support AdTypeId:" + type);
        }
        // A null or empty per-source app id falls back to the app id that AdConfigManager keeps
        // for that platform.
        String sdkAppId = TextUtils.isEmpty(adData.getAppId())
                ? AdConfigManager.getInstance().getAppId(adData.getPlatform()) : adData.getAppId();
        builder.configId(advertEntity.getConfigId());
        builder.adStep(controllerIndex);
        builder.adLoadMethod(advertEntity.getLoadMethod());
        builder.adPlatformId(adData.getPlatform());
        builder.amberAppId(amberAppId);
        builder.amberPlacementId(mAmberPlacementId);
        // Null ids become empty strings, so the built config never holds null for them.
        builder.sdkAppId(sdkAppId == null ? "" : sdkAppId);
        builder.sdkPlacementId(adData.getPlacementId() == null ? "" : adData.getPlacementId());
        builder.ecpm(adData.getEcpm());
        builder.adOptions(options);
        BaseAdConfig built = builder.build();
        // Flow data takes precedence over the creator even when both exist; when flow data is
        // null, the check above guarantees a non-null creator.
        IAdController controller = adData.getFlowAdData() != null
                ? new FlowController(mContext, built, adData.getFlowAdData()) : creator.createAdController(mContext, built);
        // A null controller, or any manager that is not multi, returns as is; only multi managers
        // wrap.
        if (controller == null || mAdTypeId != 5) {
            return controller;
        }
        // The wrapper's config starts from the inner built config and adds the view binder and
        // banner size.
        MultiAdConfig multiConfig = MultiAdConfig.newBuilder(built).viewBinder(mViewBinder)
                .bannerSize(mBannerSize).build();
        return new MultiController(mContext, multiConfig, controller);
    }
}
