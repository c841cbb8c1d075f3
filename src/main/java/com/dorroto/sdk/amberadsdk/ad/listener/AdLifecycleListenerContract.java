/*
 * Declares the callbacks through which an ad request reports. LoadListener hears the request and
 * then its one success or failure. InteractionListener hears what happens once the ad is on
 * screen. AdLifecycleListener joins both and adds whether the request could start. Among
 * interaction events only onAdShow must be implemented; the rest do nothing by default.
 */
package com.dorroto.sdk.amberadsdk.ad.listener;

import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.options.AbsAdOptions;

/**
 * The callbacks of an ad request: load events, then interaction events.
 */
public interface AdLifecycleListenerContract {

    interface LoadListener<Ad extends IAd> {
        void onAdRequest(Ad ad);

        void onAdLoadSuccess(Ad ad);

        void onAdLoadFailure(Ad ad, AdError<Ad> adError);
    }

    /**
     * Ad has no bound here, unlike LoadListener, so the interaction callbacks accept any type.
     */
    interface InteractionListener<Ad> {
        void onAdShow(Ad ad);

        default void onAdClick(Ad ad) {
        }

        default void onAdClosed(Ad ad) {
        }

        default void onUserEarnedReward(Ad ad) {
        }

        default void onAdFailedToShow(Ad ad, AdError<Ad> adError) {
        }

        /** Another name of {@link #onAdClosed}. */
        default void onAdClose(Ad ad) {
            // Because of this forward, overriding onAdClosed alone catches calls made under both
            // names; overriding onAdClose instead cuts the forward.
            onAdClosed(ad);
        }

        /** Another name of {@link #onAdFailedToShow}. */
        default void onAdError(Ad ad, AdError<Ad> adError) {
            // Same forwarding as onAdClose, so onAdFailedToShow hears errors sent under either
            // name.
            onAdFailedToShow(ad, adError);
        }

        /** The network's own impression count; the show is reported by {@link #onAdShow}. */
        default void onAdImpression(Ad ad) {
        }
    }

    interface AdLifecycleListener<Ad extends IAd> extends LoadListener<Ad>, InteractionListener<Ad> {
        void onAdRequestStartSuccess(@Nullable AbsAdOptions adOptions, BaseAdConfig adConfig);

        void onAdRequestStartFailure(@Nullable AbsAdOptions adOptions, BaseAdConfig adConfig);
    }
}
