/*
 * Managers set the listeners, call loadAd and walk the chain through the next-controller pair. Ads
 * copy these listeners when they are made.
 */
package com.dorroto.sdk.amberadsdk.ad.controller;

import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.listener.AdLifecycleListenerContract;

/**
 * Loads the ads of one source of a placement's chain. A controller stands for its ad until one
 * exists, so it is an {@link IAd} too.
 */
public interface IAdController extends IAd {
    void loadAd();

    void setAdLoadListener(AdLifecycleListenerContract.LoadListener listener);

    AdLifecycleListenerContract.LoadListener getAdLoadListener();

    void setAdInteractionListener(AdLifecycleListenerContract.InteractionListener listener);

    AdLifecycleListenerContract.InteractionListener getAdInteractionListener();

    /**
     * Callers check this before getNextAdController, which throws at the end of the chain.
     */
    boolean hasNextAdController();

    IAdController getNextAdController();
}
