/*
 * Holds what one ad manager needs for its requests. The constructor sets the fixed part once:
 * context, ad type, app and placement ids, and the outer listener. The options, left-out platforms
 * and banner size start as null, null and 0 until a subclass assigns them. Getters hand these
 * values to the code that builds and loads ads.
 */
package com.dorroto.sdk.amberadsdk.ad.manager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.listener.AdLifecycleListenerContract;
import com.dorroto.sdk.amberadsdk.ad.options.AbsAdOptions;
import com.dorroto.sdk.amberadsdk.manager.IAdManager;

/**
 * The state every ad manager keeps: its placement, the listener of its requests, the request
 * options, the banner size and the platforms left out.
 */
public abstract class AbstractAdManger implements IAdManager {
    @NonNull
    protected final Context mContext;
    protected final int mAdTypeId;
    @NonNull
    protected final String mAmberAppId;
    @NonNull
    protected final String mAmberPlacementId;
    @NonNull
    protected final AdLifecycleListenerContract.AdLifecycleListener mOuterAdListener;
    @Nullable
    protected AbsAdOptions mAdOptions;
    @Nullable
    protected int[] mDisablePlatforms;
    /**
     * Java leaves this at 0 until a subclass assigns it, so getBannerSize returns 0 until then.
     */
    protected int mBannerSize;

    public AbstractAdManger(@NonNull Context context, int adTypeId, @NonNull String amberAppId,
                            @NonNull String amberPlacementId,
                            @NonNull AdLifecycleListenerContract.AdLifecycleListener outer) {
        mContext = context;
        mAdTypeId = adTypeId;
        mAmberAppId = amberAppId;
        mAmberPlacementId = amberPlacementId;
        mOuterAdListener = outer;
    }

    @NonNull
    public Context getContext() {
        return mContext;
    }

    public int getAdTypeId() {
        return mAdTypeId;
    }

    @NonNull
    public String getAmberAppId() {
        return mAmberAppId;
    }

    @NonNull
    public String getAmberPlacementId() {
        return mAmberPlacementId;
    }

    public int getBannerSize() {
        return mBannerSize;
    }

    @Nullable
    public AbsAdOptions getAdOptions() {
        return mAdOptions;
    }

}
