/*
 * Holds what a parallel load strategy needs from its ad manager, and receives the load callbacks
 * of the child ads it runs. The constructor copies the context, ad type, app id, placement id and
 * banner size from the manager once, so later changes on the manager are not seen here. Subclasses
 * report to mLoadListener and decide when a result counts as returned.
 */
package com.dorroto.sdk.amberadsdk.ad.adapter.parallel;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.listener.AdLifecycleListenerContract;
import com.dorroto.sdk.amberadsdk.ad.manager.BaseAdManager;
import com.dorroto.sdk.amberadsdk.data.ControllerData;

import java.util.List;

public abstract class AbsParallelAdapter<Ad extends IAd> implements AdLifecycleListenerContract.LoadListener<Ad> {

    @NonNull public final AdLifecycleListenerContract.LoadListener mLoadListener;
    @NonNull public final AdLifecycleListenerContract.InteractionListener mInteractionListener;
    @NonNull public final ControllerData mControllerData;
    @NonNull public final List<IAdController> mControllers;
    @NonNull public final Context mContext;
    public final int mAdTypeId;
    @NonNull public final String mAmberAppId;
    @NonNull public final String mAmberPlacementId;
    public final int mBannerSize;
    @NonNull public final BaseAdManager mAdManager;

    /**
     * Number of controllers taking part in this load. Strategies compare their failure count with
     * it to tell when every child has failed.
     */
    public final int mAdCount;

    public AbsParallelAdapter(@NonNull BaseAdManager adManager,
                              @NonNull AdLifecycleListenerContract.LoadListener loadListener,
                              @NonNull AdLifecycleListenerContract.InteractionListener interactionListener,
                              @NonNull ControllerData controlData,
                              @NonNull List<IAdController> controllers) {
        mAdManager = adManager;
        mLoadListener = loadListener;
        mInteractionListener = interactionListener;
        mControllerData = controlData;
        mControllers = controllers;
        mContext = adManager.getContext();
        mAdTypeId = adManager.getAdTypeId();
        mAmberAppId = adManager.getAmberAppId();
        mAmberPlacementId = adManager.getAmberPlacementId();
        mBannerSize = adManager.getBannerSize();
        mAdCount = controllers.size();
    }

    /**
     * Becomes true once the strategy has delivered a success to its load listener.
     */
    public abstract boolean isDesiredAdReturn();

    /**
     * Asks the strategy to deliver its best ad now instead of waiting for more children.
     */
    public abstract void returnAdImmediately();
}
