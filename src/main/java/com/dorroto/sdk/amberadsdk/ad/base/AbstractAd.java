/*
 * Base for one loaded ad. The constructor copies the owner controller's config, ids, eCPM and
 * listeners, so the ad reports to the listeners that were current when it was created. Subclasses
 * supply initAd, loadAd and destroyAd, and destroy guards destroyAd so it runs only once. Id
 * getters read the shared config or the values captured at construction.
 */
package com.dorroto.sdk.amberadsdk.ad.base;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amber.lib.config.GlobalConfig;
import com.dorroto.sdk.amberadsdk.ad.IAdAnalytics;
import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.AbstractAdController;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.listener.AdLifecycleListenerContract;
import com.dorroto.sdk.amberadsdk.track.AdTrackListenerImpl;

/**
 * The base of every ad object: made by its owner controller for one load, it reports through the
 * controller's listeners. Subclasses call {@link #initAd()} themselves.
 */
public abstract class AbstractAd implements IAd, IAdAnalytics {

    protected static final String TAG = "AmberAd";

    @NonNull
    protected final Context mContext;
    @NonNull
    public final IAdController mOwnerController;
    @NonNull
    protected final BaseAdConfig mAdConfig;
    protected final String mSdkAppId;
    protected final String mSdkPlacementId;
    protected String mUniqueId;
    /** Set by the first load result, so that later ones are dropped. */
    public boolean hasCallback;
    private double mEcpm;
    private boolean mDestroyed;
    public final AdLifecycleListenerContract.LoadListener mLoadListener;
    public final AdLifecycleListenerContract.InteractionListener mInteractionListener;
    public final AdTrackListenerImpl mAdTrackListener;

    public AbstractAd(@NonNull Context context, @NonNull IAdController ownerController) {
        mContext = context;
        mOwnerController = ownerController;
        // The owner must be an AbstractAdController, or this cast throws ClassCastException.
        AbstractAdController controller = (AbstractAdController) ownerController;
        mAdConfig = controller.getAdConfig();
        // These are the config's own ids, not the test ids; getRequestSdkAppId and
        // getRequestSdkPlacementId give the ids actually sent.
        mSdkAppId = mAdConfig.sdkAppId;
        mSdkPlacementId = mAdConfig.sdkPlacementId;
        // Copied once, so a later setUniqueId or setEcpm on the controller does not reach an ad
        // that already exists.
        mUniqueId = controller.getUniqueId();
        mEcpm = controller.getEcpm();
        // Later listener changes on the controller are not seen by this ad.
        mLoadListener = controller.getAdLoadListener();
        mInteractionListener = controller.getAdInteractionListener();
        // Made last, after every other field is set; getAnalyticsAdapter returns this tracker.
        mAdTrackListener = new AdTrackListenerImpl(this);
    }

    public static Context getAppContext() {
        return GlobalConfig.getInstance().getGlobalContext();
    }

    /** The controller that made the ad; a controller reporting for itself is its own owner. */
    public static IAdController getOwnerController(@Nullable IAd ad) {
        // A controller passed in is returned as its own owner; any other IAd, or null, gives null.
        if (ad instanceof IAdController) {
            return (IAdController) ad;
        } else if (ad instanceof AbstractAd) {
            return ((AbstractAd) ad).getOwnerController();
        }
        return null;
    }

    @NonNull
    public IAdController getOwnerController() {
        return mOwnerController;
    }

    @Nullable
    public Activity getActivity() {
        // Null when the ad was built with an application or service context.
        return mContext instanceof Activity ? (Activity) mContext : null;
    }

    public String getRequestSdkAppId() {
        // Delegates so that test mode is decided by the controller's current config.
        return ((AbstractAdController) mOwnerController).getRequestSdkAppId();
    }

    public String getRequestSdkPlacementId() {
        return ((AbstractAdController) mOwnerController).getRequestSdkPlacementId();
    }

    public double getEcpm() {
        return mEcpm;
    }

    public void setEcpm(double ecpm) {
        mEcpm = ecpm;
    }

    public abstract void initAd();

    public abstract void loadAd();

    /** Releases the network's ad; ends with {@link #notifyAdDestroy()}. */
    public abstract void destroyAd();

    protected void notifyAdDestroy() {
        mDestroyed = true;
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }

    @Override
    public void destroy() {
        // Runs destroyAd only once; mDestroyed is set afterwards even if the subclass never calls
        // notifyAdDestroy.
        if (!mDestroyed) {
            destroyAd();
            mDestroyed = true;
        }
    }

    @Nullable
    @Override
    public AdTrackListenerImpl getAnalyticsAdapter() {
        return mAdTrackListener;
    }

    @Override
    public int getAdPlatformId() {
        return mAdConfig.adPlatformId;
    }

    @Override
    public String getAdPlatformName() {
        // The name comes from the controller, which maps its platform id.
        return mOwnerController.getAdPlatformName();
    }

    @Override
    public int getAdStep() {
        return mAdConfig.adStep;
    }

    @Override
    public int getAdTypeId() {
        return mAdConfig.adTypeId;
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
        return mSdkAppId;
    }

    @Override
    public String getSdkPlacementId() {
        return mSdkPlacementId;
    }

    @Override
    public String getUniqueId() {
        return mUniqueId;
    }
}
