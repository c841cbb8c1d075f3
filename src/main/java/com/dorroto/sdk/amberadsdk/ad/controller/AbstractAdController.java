/*
 * Base for controllers, holding one source's config, ids, eCPM and listeners. A manager attaches
 * itself and the ordered chain of controllers, and the chain gives this controller its successor.
 * The type, platform and sdk ids are fixed from the first config, while step, load method and
 * config ids follow mAdConfig, which may be replaced. Request ids switch to the test ids when the
 * SDK is in test mode.
 */
package com.dorroto.sdk.amberadsdk.ad.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.amber.lib.config.GlobalConfig;
import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.ad.listener.AdLifecycleListenerContract;
import com.dorroto.sdk.amberadsdk.ad.manager.BaseAdManager;
import com.dorroto.sdk.amberadsdk.common.AdPlatformNameGetter;

import java.util.Collections;
import java.util.List;

/**
 * A controller built from a source's config. Its step is its place in the chain that the manager
 * hands it with {@link #attachControllers}.
 */
public abstract class AbstractAdController implements IAdController {

    /**
     * One main-looper handler shared by every controller, for posting work to the UI thread.
     */
    public static final Handler sHandler = new Handler(Looper.getMainLooper());

    /** The config of the current load; a bidding controller replaces it with the winning one. */
    @NonNull
    public BaseAdConfig mAdConfig;
    @NonNull
    public final Context mOriginContext;
    /**
     * Taken from the first config and final, so they do not change if mAdConfig is replaced.
     */
    public final int mAdTypeId;
    public final int mAdPlatformId;
    public final String mSdkAppId;
    public final String mSdkPlacementId;
    public AdLifecycleListenerContract.LoadListener mLoadListener;
    public AdLifecycleListenerContract.InteractionListener mInteractionListener;
    protected BaseAdManager mAdManager;
    /**
     * Empty until attachControllers runs, so hasNextAdController is false before then.
     */
    protected List<IAdController> mControllers = Collections.emptyList();
    protected String mUniqueId = "";
    private double mEcpm;
    /**
     * Stays at the unset marker until setFactor runs.
     */
    private double mFactor = AmberAdSdk.AdsGlobalConfig.BIDDING_ECPM_FACTOR_UNSET;

    public AbstractAdController(@NonNull Context context, @NonNull BaseAdConfig adConfig) {
        mOriginContext = context;
        mAdConfig = adConfig;
        mAdTypeId = adConfig.adTypeId;
        mAdPlatformId = adConfig.adPlatformId;
        mSdkAppId = adConfig.sdkAppId;
        mSdkPlacementId = adConfig.sdkPlacementId;
        mEcpm = adConfig.ecpm;
    }

    public static Context getAppContext() {
        return GlobalConfig.getInstance().getGlobalContext();
    }

    public void attachAdManager(BaseAdManager adManager) {
        mAdManager = adManager;
    }

    public void attachControllers(List<IAdController> controllers) {
        mControllers = controllers;
    }

    public void setUniqueId(String uniqueId) {
        mUniqueId = uniqueId;
    }

    public void setFactor(double factor) {
        mFactor = factor;
    }

    public double getEcpm() {
        return mEcpm;
    }

    public void setEcpm(double ecpm) {
        mEcpm = ecpm;
    }

    /** The eCPM weighed by the bidding factor when one is set. */
    public double getEcpmWithFactor() {
        // A factor of zero or below leaves the eCPM unchanged; eCPM 2.0 with factor 0.8 gives 1.6.
        return mFactor > 0 ? mEcpm * mFactor : mEcpm;
    }

    @NonNull
    public BaseAdConfig getAdConfig() {
        return mAdConfig;
    }

    /** The app id sent to the network: the test one in test mode, when the config has one. */
    public String getRequestSdkAppId() {
        String testId = mAdConfig.sdkTestAppId;
        // Example: in test mode with a test id set, the test id is sent; with an empty test id, or
        // outside test mode, sdkAppId is sent.
        return AmberAdSdk.getInstance().isTestAd() && !TextUtils.isEmpty(testId) ? testId : mAdConfig.sdkAppId;
    }

    /** The placement sent to the network: the test one in test mode, when the config has one. */
    public String getRequestSdkPlacementId() {
        String testId = mAdConfig.sdkTestPlacementId;
        return AmberAdSdk.getInstance().isTestAd() && !TextUtils.isEmpty(testId) ? testId : mAdConfig.sdkPlacementId;
    }

    @Override
    public void setAdLoadListener(AdLifecycleListenerContract.LoadListener listener) {
        mLoadListener = listener;
    }

    @Override
    public AdLifecycleListenerContract.LoadListener getAdLoadListener() {
        return mLoadListener;
    }

    @Override
    public void setAdInteractionListener(AdLifecycleListenerContract.InteractionListener listener) {
        mInteractionListener = listener;
    }

    @Override
    public AdLifecycleListenerContract.InteractionListener getAdInteractionListener() {
        return mInteractionListener;
    }

    @Override
    public boolean hasNextAdController() {
        // Finds this controller's place by equality; for the list [A, B, C], B gives index 1 and
        // returns true, C returns false, and a controller not in the list returns false.
        int index = mControllers.indexOf(this);
        return index >= 0 && index + 1 < mControllers.size();
    }

    @Override
    public IAdController getNextAdController() {
        // Precondition: hasNextAdController returned true; for the last controller this get throws
        // IndexOutOfBoundsException.
        return mControllers.get(mControllers.indexOf(this) + 1);
    }

    @Override
    public int getAdPlatformId() {
        return mAdPlatformId;
    }

    @Override
    public String getAdPlatformName() {
        return AdPlatformNameGetter.getPlatformName(mAdPlatformId);
    }

    @Override
    public int getAdStep() {
        return mAdConfig.adStep;
    }

    @Override
    public int getAdTypeId() {
        return mAdTypeId;
    }

    @Override
    public int getAdLoadMethod() {
        return mAdConfig.adLoadMethod;
    }

    @Override
    public String getAmberAppId() {
        return mAdConfig.amberAppId;
    }

    @Override
    public String getAmberPlacementId() {
        return mAdConfig.amberPlacementId;
    }

    @Override
    public String getSdkAppId() {
        // Reads the current config, unlike the final mSdkAppId, which keeps the first config's
        // value.
        return mAdConfig.sdkAppId;
    }

    @Override
    public String getSdkPlacementId() {
        return mAdConfig.sdkPlacementId;
    }

    @Override
    public String getUniqueId() {
        return mUniqueId;
    }

    @Override
    public void destroy() {
    }
}
