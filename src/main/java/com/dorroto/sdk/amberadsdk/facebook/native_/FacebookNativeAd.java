/*
 * Wraps a Facebook NativeAd behind the SDK's BaseNativeAd. The constructor creates the network ad
 * for the requested placement id, and loadAd or loadAdWithBid attaches a fresh listener and starts
 * the request. The listener turns network callbacks into the SDK's load, click and impression
 * events. Only the first load result is reported, guarded by the inherited hasCallback flag.
 * prepare hands the rendered view to the network, and destroyAd releases the network ad before
 * notifying the base.
 */
package com.dorroto.sdk.amberadsdk.facebook.native_;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.natived.base.BaseNativeAd;
import com.dorroto.sdk.amberadsdk.value.EcpmUtil;
import com.dorroto.sdk.amberadsdk.value.v3.UAC3EventManager;
import com.facebook.ads.Ad;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;

import java.util.Collections;
import java.util.List;

/**
 * A Facebook native ad, loaded plainly or with a bid payload, rendered with the placement's view
 * binder; the network counts the clicks on the prepared views.
 */
public class FacebookNativeAd extends BaseNativeAd {

    /**
     * The one network ad that every load, prepare and destroy acts on; only initAd assigns it.
     */
    private NativeAd mNativeAd;

    public FacebookNativeAd(@NonNull Context context, @NonNull IAdController ownerController) {
        super(context, ownerController);
        // initAd runs in the constructor, so mNativeAd exists before loadAd or prepare can use it.
        initAd();
    }

    @Override
    public void initAd() {
        mNativeAd = new NativeAd(getAppContext(), getRequestSdkPlacementId());
    }

    @Override
    public void loadAd() {
        loadAdWithBid(null);
    }

    /**
     * A null or empty bid makes an ordinary load; any other value is passed on with withBid.
     */
    public void loadAdWithBid(@Nullable String bid) {
        NativeAdBase.NativeAdLoadConfigBuilder builder = mNativeAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                // hasCallback is shared with onAdLoaded, so whichever of error or loaded fires
                // first is reported and the other is ignored.
                if (!hasCallback) {
                    hasCallback = true;
                    mLoadListener.onAdLoadFailure(FacebookNativeAd.this, AdError.create(FacebookNativeAd.this,
                            adError.getErrorCode(), adError.getErrorMessage()));
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (!hasCallback) {
                    hasCallback = true;
                    // The texts are copied from the network ad before the listeners hear of
                    // success, so they can already read title, description and call to action.
                    setTitle(mNativeAd.getAdvertiserName());
                    setDescription(mNativeAd.getAdBodyText());
                    setCallToAction(mNativeAd.getAdCallToAction());
                    mLoadListener.onAdLoadSuccess(FacebookNativeAd.this);
                    mAdTrackListener.onAdLoadSuccess(FacebookNativeAd.this);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                FacebookNativeAd.this.onAdClicked();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // An impression goes to the tracking listener, then to the ad value sender, then
                // to the UAC3 impression info; no onAdShow reaches the interaction listener here.
                mAdTrackListener.onAdImpression(FacebookNativeAd.this);
                EcpmUtil.trySendUserAdValue(FacebookNativeAd.this);
                UAC3EventManager.getInstance().tryAddAdImpressionInfo(FacebookNativeAd.this);
            }
        });
        if (!TextUtils.isEmpty(bid)) {
            builder.withBid(bid);
        }
        // The request is announced to the load listener before the network load starts, and to the
        // tracking listener after it.
        mLoadListener.onAdRequest(this);
        mNativeAd.loadAd(builder.build());
        mAdTrackListener.onAdRequest(this);
    }

    @Override
    public void prepare(@Nullable View adView, @Nullable List<View> clickViews) {
        super.prepare(adView, clickViews);
        if (adView != null) {
            // With null or empty click views, the whole ad view becomes the only clickable view:
            // prepare(card, null) registers [card]. A null adView registers nothing, though
            // super.prepare has still run.
            mNativeAd.registerViewForInteraction(adView,
                    clickViews == null || clickViews.isEmpty() ? Collections.singletonList(adView) : clickViews);
        }
    }

    @Override
    protected void onAdClicked() {
        mInteractionListener.onAdClick(this);
        mAdTrackListener.onAdClick(this);
    }

    @Override
    public void destroyAd() {
        // The network ad is destroyed first, then the base is told the ad is gone.
        mNativeAd.destroy();
        notifyAdDestroy();
    }
}
