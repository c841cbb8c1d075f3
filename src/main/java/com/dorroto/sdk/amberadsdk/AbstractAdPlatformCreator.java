/*
 * Base for network creators. It keeps an init flag that subclasses set and a per-creator Bundle
 * that other code reads through getBundle.
 */
package com.dorroto.sdk.amberadsdk;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * The base of the network creators: the init flag, and a bundle of values a creator computes for
 * others.
 */
public abstract class AbstractAdPlatformCreator implements IAdPlatformCreator {
    /**
     * Subclasses set this once their network is ready, and isInit reports it.
     */
    protected boolean mInit;
    /**
     * Created once per creator and returned by reference, so values a subclass puts in it are
     * visible to readers such as AmberAdSdkImpl.initSDK.
     */
    private final Bundle mBundle = new Bundle();

    public Bundle getBundle() {
        return mBundle;
    }

    @Override
    public boolean isInit() {
        return mInit;
    }

    @Nullable
    @Override
    public IExtension getExtension() {
        return null;
    }
}
