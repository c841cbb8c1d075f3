/*
 * The app-facing manager contract: options through withAdOptions, requests through requestAd,
 * teardown through destroy, and a non-null holder of settings that can change while the manager
 * runs.
 */
package com.dorroto.sdk.amberadsdk.manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.options.AbsAdOptions;

/**
 * The ad manager of one placement: an app requests ads through it and destroys it when done.
 */
public interface IAdManager {

    void requestAd();

    void destroy();

    void withAdOptions(@Nullable AbsAdOptions adOptions);

    @NonNull
    MutableConf getMutableConf();

    boolean isCloudSmith();

    /** Settings of a manager that change while it runs. */
    class MutableConf {
        /**
         * False until setReuseAd is called; it is a plain field with no synchronisation.
         */
        private boolean mReuseAd;

        public void setReuseAd(boolean reuseAd) {
            mReuseAd = reuseAd;
        }

        public boolean isReuseAd() {
            return mReuseAd;
        }
    }
}
