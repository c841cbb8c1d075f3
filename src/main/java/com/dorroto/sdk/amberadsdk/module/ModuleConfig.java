/*
 * Holds one process-wide value in a single instance built at class load: the AdMob adaptive banner
 * height in pixels, which a module sets and the core reads.
 */
package com.dorroto.sdk.amberadsdk.module;

/**
 * Values the network modules hand the core: the AdMob adaptive banner height, in pixels.
 */
public class ModuleConfig {
    private static final ModuleConfig sInstance = new ModuleConfig();
    /**
     * Stays 0 until setAdMobAdaptiveAdSizeHeight is called.
     */
    private int mAdMobAdaptiveAdSizeHeight;

    public static ModuleConfig getInstance() {
        return sInstance;
    }

    public int getAdMobAdaptiveAdSizeHeight() {
        return mAdMobAdaptiveAdSizeHeight;
    }

    public void setAdMobAdaptiveAdSizeHeight(int height) {
        mAdMobAdaptiveAdSizeHeight = height;
    }
}
