/*
 * Registers Facebook Audience Network with the SDK: it reports the platform's id, name and version
 * code, runs the network's initialisation, builds a controller for each placement source and
 * fetches bidder tokens for bidding. createAdController turns a failed construction into null, so
 * callers must handle a missing controller.
 */
package com.dorroto.sdk.amberadsdk.facebook;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.AbstractAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.bidding.BiddingHelper;
import com.dorroto.sdk.amberadsdk.excetion.AdException;
import com.dorroto.sdk.amberadsdk.facebook.bidding.FBBiddingAdapter;
import com.dorroto.sdk.amberadsdk.listener.InitError;
import com.dorroto.sdk.amberadsdk.listener.OnPlatformInitListener;
import com.dorroto.sdk.amberadsdk.utils.Utils;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.BidderTokenProvider;
import com.facebook.biddingkit.utils.MultiAsyncTaskExecutor;

/**
 * The creator of Facebook Audience Network (50001): a bidding load method gets the bidder
 * {@link FBBiddingAdapter}, any other the plain {@link FBController}.
 */
public class FacebookAdPlatformCreator extends AbstractAdPlatformCreator {

    @Override
    public int getAdPlatformId() {
        return 50001;
    }

    @Override
    public String getAdPlatformName() {
        return "facebook";
    }

    @Override
    public int getAdVersionCode() {
        return Utils.getIntMetaData("LIB_AD_FACEBOOK_VERSION_CODE");
    }

    @Override
    public void init(Context context, String appId, @Nullable OnPlatformInitListener initListener) {
        // The flag is set before the network answers. A repeat call, whether during or after
        // initialisation, returns without calling any listener, including its own.
        if (mInit) {
            return;
        }
        mInit = true;
        if (initListener != null) {
            initListener.onInitStart();
        }
        // Translates the network's result: success reports 50001, and failure wraps the network's
        // message in an InitError. A null listener gets nothing.
        AudienceNetworkAds.buildInitSettings(context).withInitListener(result -> {
            if (initListener == null) {
                return;
            }
            if (result.isSuccess()) {
                initListener.onInitSuccess(getAdPlatformId());
            } else {
                initListener.onInitFailure(getAdPlatformId(), InitError.create(result.getMessage()));
            }
        }).initialize();
    }

    @Nullable
    @Override
    public IAdController createAdController(@NonNull Context context, @NonNull BaseAdConfig adConfig) {
        try {
            // The controller is chosen by the load method, not by the ad type.
            if (BiddingHelper.isBiddingLoadMethod(adConfig.adLoadMethod)) {
                return new FBBiddingAdapter(context, adConfig);
            }
            return new FBController(context, adConfig);
        } catch (AdException e) {
            return null;
        }
    }

    /** Reads the bidder token off the main thread and answers on it. */
    public void fetchBidderToken(@NonNull BidderTokenLoadCallback callback) {
        // The handler is bound to the main looper whatever thread calls this, so the callback
        // always runs on the main thread; the token it receives may be null.
        Handler handler = new Handler(Looper.getMainLooper());
        MultiAsyncTaskExecutor.d.execute(() -> {
            String token = BidderTokenProvider.getBidderToken(AbstractAd.getAppContext());
            handler.post(() -> callback.onBidderTokenLoaded(token));
        });
    }

    public interface BidderTokenLoadCallback {
        void onBidderTokenLoaded(@Nullable String bidderToken);
    }
}
