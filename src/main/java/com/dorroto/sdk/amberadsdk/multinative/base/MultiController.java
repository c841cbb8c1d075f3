/*
 * Lets a multi placement load one source through a network controller of that source's own ad
 * type. The ad manager, unique id and factor go to both this controller and the inner one, and the
 * eCPM is read from the inner one. loadAd sends every inner load and interaction callback to this
 * controller's listeners, with the ad replaced by its AmberMultiNativeAd wrapper. The listeners
 * must be set on this controller before loadAd, because loadAd captures them.
 */
package com.dorroto.sdk.amberadsdk.multinative.base;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.AbstractAdController;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.AdLifecycleListenerContract;
import com.dorroto.sdk.amberadsdk.ad.manager.BaseAdManager;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The controller of one source of a multi (type 5) placement. It loads through the network's
 * controller of the source's own type and hands each of its ads on wrapped in an
 * {@link AmberMultiNativeAd}.
 */
public class MultiController extends AbstractAdController {

    @NonNull
    private final IAdController mInnerController;
    /**
     * Keyed by identity rather than equals, so two inner ads that compare equal still get separate
     * wrappers.
     */
    private final Map<IAd, AmberMultiNativeAd> mMultiAds = new IdentityHashMap<>();

    public MultiController(@NonNull Context context, @NonNull BaseAdConfig adConfig,
                           @NonNull IAdController innerController) {
        super(context, adConfig);
        mInnerController = innerController;
    }

    @NonNull
    public IAdController getInnerAdController() {
        return mInnerController;
    }

    private IAd wrap(IAd ad) {
        // A callback that names no ad, or names the inner controller itself, reports this
        // controller instead, since there is no loaded ad to wrap.
        if (ad == null || ad == mInnerController) {
            return this;
        }
        // The lookup runs first so each inner ad is wrapped only once; for example,
        // onAdLoadSuccess and a later onAdShow for the same ad both pass the same wrapper.
        AmberMultiNativeAd multiAd = mMultiAds.get(ad);
        if (multiAd == null) {
            multiAd = new AmberMultiNativeAd(mOriginContext, this);
            multiAd.setInnerAd(ad);
            mMultiAds.put(ad, multiAd);
        }
        return multiAd;
    }

    @Override
    public void attachAdManager(BaseAdManager adManager) {
        super.attachAdManager(adManager);
        // Only an AbstractAdController inner takes these settings; an inner controller of any
        // other type keeps its own.
        if (mInnerController instanceof AbstractAdController) {
            ((AbstractAdController) mInnerController).attachAdManager(adManager);
        }
    }

    @Override
    public void setUniqueId(String uniqueId) {
        super.setUniqueId(uniqueId);
        if (mInnerController instanceof AbstractAdController) {
            ((AbstractAdController) mInnerController).setUniqueId(uniqueId);
        }
    }

    @Override
    public void setFactor(double factor) {
        super.setFactor(factor);
        if (mInnerController instanceof AbstractAdController) {
            ((AbstractAdController) mInnerController).setFactor(factor);
        }
    }

    @Override
    public double getEcpmWithFactor() {
        // When the inner controller is an AbstractAdController, this source reports that
        // controller's factored eCPM.
        return mInnerController instanceof AbstractAdController
                ? ((AbstractAdController) mInnerController).getEcpmWithFactor() : super.getEcpmWithFactor();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void loadAd() {
        // The listeners are captured here, so listeners set after loadAd do not receive this
        // load's callbacks.
        final AdLifecycleListenerContract.LoadListener out = mLoadListener;
        final AdLifecycleListenerContract.InteractionListener interaction = mInteractionListener;
        mInnerController.setAdLoadListener(new AdLifecycleListenerContract.LoadListener<IAd>() {
            @Override
            public void onAdRequest(IAd ad) {
                out.onAdRequest(wrap(ad));
            }

            @Override
            public void onAdLoadSuccess(IAd ad) {
                out.onAdLoadSuccess(wrap(ad));
            }

            @Override
            public void onAdLoadFailure(IAd ad, AdError<IAd> adError) {
                IAd multiAd = wrap(ad);
                // The error is rebuilt around the wrapper and keeps the code and message, so the
                // failure names the same object the listener got on request.
                out.onAdLoadFailure(multiAd, AdError.create(multiAd, adError.getErrorCode(), adError.getErrorMsg()));
            }
        });
        mInnerController.setAdInteractionListener(new AdLifecycleListenerContract.InteractionListener<IAd>() {
            @Override
            public void onAdShow(IAd ad) {
                interaction.onAdShow(wrap(ad));
            }

            @Override
            public void onAdClick(IAd ad) {
                interaction.onAdClick(wrap(ad));
            }

            @Override
            public void onAdClosed(IAd ad) {
                interaction.onAdClosed(wrap(ad));
            }

            @Override
            public void onUserEarnedReward(IAd ad) {
                interaction.onUserEarnedReward(wrap(ad));
            }

            @Override
            public void onAdFailedToShow(IAd ad, AdError<IAd> adError) {
                // The error object is passed on unchanged, not rebuilt around the wrapper as in
                // onAdLoadFailure.
                interaction.onAdFailedToShow(wrap(ad), adError);
            }
        });
        // Both listeners are installed before the load starts, so no early callback is missed.
        mInnerController.loadAd();
    }
}
