/*
 * Loads ads in parallel. requestAd asks each controller in the inherited mControllers list to load
 * in one pass. Load results and immediate-return requests both go through a ParallelAdapterProxy,
 * which is built from the same manager, listeners, controller data and controllers as the
 * superclass.
 */
package com.dorroto.sdk.amberadsdk.ad.adapter.parallel.core;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.adapter.parallel.ParallelAdapterProxy;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.listener.AdLifecycleListenerContract;
import com.dorroto.sdk.amberadsdk.ad.manager.BaseAdManager;
import com.dorroto.sdk.amberadsdk.ad.strategy.AbsAdLoadStrategy;
import com.dorroto.sdk.amberadsdk.data.ControllerData;

import java.util.List;

public class ParallelLoadStrategyImpl extends AbsAdLoadStrategy<IAd> {
    @NonNull
    public ParallelAdapterProxy mParallelAdapterProxy;

    public ParallelLoadStrategyImpl(@NonNull BaseAdManager baseAdManager,
                                    @NonNull AdLifecycleListenerContract.LoadListener adLoadListener,
                                    @NonNull AdLifecycleListenerContract.InteractionListener adInteractionListener,
                                    @NonNull ControllerData controllerData,
                                    @NonNull List<IAdController> adControllers) {
        super(baseAdManager, adLoadListener, adInteractionListener, controllerData, adControllers);
        // The proxy gets exactly the superclass's arguments, so both of them work from one
        // controller list and one set of listeners.
        mParallelAdapterProxy = new ParallelAdapterProxy(baseAdManager, adLoadListener,
                adInteractionListener, controllerData, adControllers);
    }

    @Override
    public AdLifecycleListenerContract.LoadListener<IAd> getAdLoadObserver() {
        // Callers receive the proxy's observer, not one supplied by the base strategy, so load
        // callbacks reach the proxy.
        return mParallelAdapterProxy.getAdLoadObserver();
    }

    @Override
    public void requestAd() {
        // No result is checked here; each controller is only told to start loading, in list order,
        // and outcomes come back through the observer above.
        for (IAdController controller : mControllers) {
            controller.loadAd();
        }
    }

    @Override
    public void returnAdImmediately() {
        mParallelAdapterProxy.returnAdImmediately();
    }
}
