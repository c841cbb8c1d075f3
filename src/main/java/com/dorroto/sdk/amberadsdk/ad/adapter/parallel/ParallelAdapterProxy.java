/*
 * Picks one parallel load strategy per load and sits between the child ads and that strategy. The
 * constructor chooses the strategy from the controller data's load method and, for bidding
 * methods, may give it a bidding matcher. Child ads report through the observer, which forwards
 * each callback to the chosen strategy. Callers then ask whether an ad was delivered or force
 * delivery, and may swap in a special bidding matcher afterwards.
 */
package com.dorroto.sdk.amberadsdk.ad.adapter.parallel;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.adapter.parallel.matcher.BiddingAdMatcher;
import com.dorroto.sdk.amberadsdk.ad.adapter.parallel.matcher.IAdMatcherSetter;
import com.dorroto.sdk.amberadsdk.ad.adapter.parallel.matcher.SpecialBiddingAdMatcher;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.AdLifecycleListenerContract;
import com.dorroto.sdk.amberadsdk.ad.manager.BaseAdManager;
import com.dorroto.sdk.amberadsdk.bidding.BiddingHelper;
import com.dorroto.sdk.amberadsdk.config.AdLoadMethodHelper;
import com.dorroto.sdk.amberadsdk.data.ControllerData;

import java.util.List;

public class ParallelAdapterProxy {
    public AbsParallelAdapter mAdLoadProcessStrategy;
    @NonNull public List<IAdController> mControllers;
    @NonNull public AdLoadObserver mAdLoadObserver;

    public ParallelAdapterProxy(@NonNull BaseAdManager adManager,
                                @NonNull AdLifecycleListenerContract.LoadListener loadListener,
                                @NonNull AdLifecycleListenerContract.InteractionListener interactionListener,
                                @NonNull ControllerData controlData, @NonNull List<IAdController> controllers) {
        mControllers = controllers;
        // Order matters: replace-parallel is tested first, then interruptible, and any other
        // method falls back to the timed strategy.
        int loadMethod = controlData.getLoadMethod();
        if (AdLoadMethodHelper.isBelongToReplaceParallel(loadMethod)) {
            mAdLoadProcessStrategy = new ParallelReplaceLoadListenerImpl(
                    adManager, loadListener, interactionListener, controlData, controllers);
        } else if (AdLoadMethodHelper.isBelongToInterruptibleParallel(loadMethod)) {
            mAdLoadProcessStrategy = new ParallelInterruptibleAdapterImpl(
                    adManager, loadListener, interactionListener, controlData, controllers);
        } else {
            mAdLoadProcessStrategy = new OldParallelAdapterImpl(
                    adManager, loadListener, interactionListener, controlData, controllers);
        }
        // For non-bidding methods, a strategy that accepts a matcher keeps the matcher it already
        // has.
        if (mAdLoadProcessStrategy instanceof IAdMatcherSetter && BiddingHelper.isBiddingLoadMethod(loadMethod)) {
            ((IAdMatcherSetter) mAdLoadProcessStrategy).setAdMatcher(new BiddingAdMatcher(mControllers));
        }
        mAdLoadObserver = new AdLoadObserver();
    }

    @NonNull
    public AdLifecycleListenerContract.LoadListener<IAd> getAdLoadObserver() {
        return mAdLoadObserver;
    }

    public boolean isDesiredAdReturn() {
        return mAdLoadProcessStrategy.isDesiredAdReturn();
    }

    public void returnAdImmediately() {
        mAdLoadProcessStrategy.returnAdImmediately();
    }

    /**
     * Replaces whatever matcher the strategy has, including a bidding one set in the constructor.
     * It does nothing for a strategy that takes no matcher.
     */
    public void setSpecialBiddingAdMatcher() {
        if (mAdLoadProcessStrategy instanceof IAdMatcherSetter) {
            ((IAdMatcherSetter) mAdLoadProcessStrategy).setAdMatcher(new SpecialBiddingAdMatcher(mControllers));
        }
    }

    /**
     * Delegates to the replace strategy's own test, so callers need no strategy instance.
     */
    public static boolean isReplaceAd(@NonNull IAd ad) {
        return ParallelReplaceLoadListenerImpl.isReplaceAd(ad);
    }

    /**
     * Forwards each callback to the strategy chosen at construction. Its private constructor means
     * only the proxy creates it.
     */
    public class AdLoadObserver implements AdLifecycleListenerContract.LoadListener<IAd> {

        private AdLoadObserver() {}

        @Override
        public void onAdLoadSuccess(@NonNull IAd ad) {
            mAdLoadProcessStrategy.onAdLoadSuccess(ad);
        }

        @Override
        public void onAdLoadFailure(@NonNull IAd ad, @NonNull AdError<IAd> adError) {
            mAdLoadProcessStrategy.onAdLoadFailure(ad, adError);
        }

        @Override
        public void onAdRequest(@NonNull IAd ad) {
            mAdLoadProcessStrategy.onAdRequest(ad);
        }
    }
}
