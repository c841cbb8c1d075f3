/*
 * Base for strategies that request ads through a list of controllers. It keeps the manager, its
 * context, the listeners, the controller data and the controllers, and records how many
 * controllers there are. bindAdLifecycleListener wires every controller to the load and
 * interaction listeners. Subclasses supply requestAd and getAdLoadObserver, and
 * returnAdImmediately does nothing here.
 */
package com.dorroto.sdk.amberadsdk.ad.strategy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.listener.AdLifecycleListenerContract;
import com.dorroto.sdk.amberadsdk.ad.manager.BaseAdManager;
import com.dorroto.sdk.amberadsdk.data.ControllerData;

import java.util.List;

/**
 * 广告请求策略
 */
public abstract class AbsAdLoadStrategy<Ad extends IAd> implements IAdLoadStrategy<Ad> {
    /**
     * Handler on the main looper, shared by every strategy instance, for posting work to the UI
     * thread.
     */
    public static final Handler sHandler = new Handler(Looper.getMainLooper());

    @NonNull
    public final Context mContext;
    @NonNull
    public final BaseAdManager mAdManager;
    @NonNull
    public final AdLifecycleListenerContract.LoadListener<Ad> mLoadListener;
    @NonNull
    public final AdLifecycleListenerContract.InteractionListener<Ad> mInteractionListener;
    @NonNull
    public final ControllerData mControllerData;
    @NonNull
    public final List<IAdController> mControllers;

    public final int mAdCount;


    public AbsAdLoadStrategy(@NonNull BaseAdManager adManager, @NonNull AdLifecycleListenerContract.LoadListener<Ad> loadListener,
                      @NonNull AdLifecycleListenerContract.InteractionListener<Ad> interactionListener,
                      @NonNull ControllerData controllerData, @NonNull List<IAdController> controllers) {
        mAdManager = adManager;
        mLoadListener = loadListener;
        mInteractionListener = interactionListener;
        mControllerData = controllerData;
        mControllers = controllers;
        // The context is taken from the manager, so a null manager makes construction throw a
        // NullPointerException.
        mContext = adManager.getContext();
        mAdCount = mControllers.size();
    }

    @Override
    public void bindAdLifecycleListener() {
        for (IAdController controller : mControllers) {
            // Each controller gets its own hook-in wrapper around the load observer, so
            // getAdLoadObserver is called once per controller and must return a usable observer by
            // then. Interaction events go directly to the shared listener.
            controller.setAdLoadListener(BaseAdManager.createHookInListener(getAdLoadObserver()));
            controller.setAdInteractionListener(getAdInteractionObserver());
        }
    }

    @Override
    public final AdLifecycleListenerContract.InteractionListener<Ad> getAdInteractionObserver() {
        return mInteractionListener;
    }

    @Override
    public void returnAdImmediately() {

    }
}
