/*
 * Holds the SDK-wide state behind the singleton: the initial config, the test and ad-blocker
 * switches, and the shared factory, global config and analytics objects. initSDK stores the
 * config, sets the log level and registers ActivityLifeAware once per Application. It then starts
 * every creator and tracks their answers in a synchronized set, so the app's listener fires once,
 * when the last network answers, with the failures collected. Getters that read the config return
 * null, zero or an empty map before initSDK runs.
 */
package com.dorroto.sdk.amberadsdk;

import android.app.Application;
import android.content.Context;
import android.webkit.CookieManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amber.lib.config.GlobalConfig;

import com.dorroto.sdk.amberadsdk.admob.AdMobAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.analytics.AdPvAnalytics;
import com.dorroto.sdk.amberadsdk.config.AdConfigManager;
import com.dorroto.sdk.amberadsdk.listener.InitError;
import com.dorroto.sdk.amberadsdk.listener.OnPlatformInitListener;
import com.dorroto.sdk.amberadsdk.manager.AdManagerFactory;
import com.dorroto.sdk.amberadsdk.manager.IAdManagerFactory;
import com.dorroto.sdk.amberadsdk.module.ModuleConfig;
import com.dorroto.sdk.amberadsdk.utils.ActivityLifeAware;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

/**
 * The SDK that {@link AmberAdSdk#getInstance()} returns: it keeps the initial config, initialises
 * every registered network in order and tells the app once all have answered.
 */
public class AmberAdSdkImpl extends AmberAdSdk {

    private final AdsGlobalConfig mGlobalConfig = new AdsGlobalConfig();
    private final IAdManagerFactory mAdManagerFactory = new AdManagerFactory();
    private final AdPvAnalytics mAdPvAnalytics = new AdPvAnalytics();
    @Nullable
    private InitialConfig mInitialConfig;
    @Nullable
    private IAdBlockPlugin mAdBlockPlugin;
    /**
     * Never null: it starts empty, and a null passed to the setter becomes a new empty list.
     */
    private List<String> mAdBlockerPkgNames = new ArrayList<>();
    private boolean mAmberAdBlockerCanUse;
    private int mAdChoicesPlacement;
    private boolean mTestAd;
    /**
     * Set by initSDK and cleared only by unInit.
     */
    private boolean mHasInit;
    /** The application ActivityLifeAware is registered with: each new one gets it again. */
    @Nullable
    private Application mActivityLifeApplication;
    /**
     * Null until isMoPubBadDevice first runs; after that it holds the cached answer.
     */
    @Nullable
    private Boolean mMoPubBadDevice;

    public static AmberAdSdkImpl getInnerInstance() {
        // Throws ClassCastException if the singleton is any other subclass.
        return (AmberAdSdkImpl) AmberAdSdk.getInstance();
    }

    public boolean hasInit() {
        return mHasInit;
    }

    @Nullable
    public IAdBlockPlugin getAdBlockPlugin() {
        return mAdBlockPlugin;
    }

    /** True when this device has no WebView, which MoPub's banners and interstitials need. */
    public boolean isMoPubBadDevice() {
        // Checked only once and then cached; any Throwable from CookieManager counts as a bad
        // device.
        if (mMoPubBadDevice == null) {
            boolean bad;
            try {
                bad = CookieManager.getInstance() == null;
            } catch (Throwable e) {
                bad = true;
            }
            mMoPubBadDevice = bad;
        }
        return mMoPubBadDevice;
    }

    /** Test mode: the networks get their test ids and the privacy and limit filters are off. */
    public void setTestAd(boolean testAd) {
        mTestAd = testAd;
    }

    @Override
    public String getAppID() {
        return mInitialConfig == null ? null : mInitialConfig.mAppId;
    }

    @Override
    public boolean isTestAd() {
        return mTestAd;
    }

    @Override
    public AmberAdSdk initSDK(@NonNull InitialConfig initialConfig) {
        // The config and flag are set before any network starts, so getAppID, hasInit and
        // getAdPlatformCreators already see the new config during init callbacks.
        mInitialConfig = initialConfig;
        mHasInit = true;
        Context context = getContext();
        AmberAdLog.setLevel(initialConfig.isShowLog ? Level.ALL : Level.WARNING);
        // Registers the lifecycle callbacks only for a new Application; calling initSDK again with
        // the same one does not register them twice.
        if (context instanceof Application && context != mActivityLifeApplication) {
            mActivityLifeApplication = (Application) context;
            mActivityLifeApplication.registerActivityLifecycleCallbacks(ActivityLifeAware.INSTANCE);
        }
        // Takes a snapshot of the creators in the map's iteration order, which is the order in
        // which the networks are started.
        List<IAdPlatformCreator> creators = new ArrayList<>(initialConfig.mAdPlatformCreators.values());
        // Holds every platform id still owed an answer; each answer removes its id, and the
        // listener fires when the set becomes empty.
        Set<Integer> waiting = new HashSet<>(initialConfig.mAdPlatformCreators.keySet());
        // Keeps failures in the order the networks answered.
        Map<Integer, InitError> failures = new LinkedHashMap<>();
        for (IAdPlatformCreator creator : creators) {
            // The creator with id 50002 hands its bundle value to ModuleConfig before its own init
            // runs; Bundle.getInt gives 0 when the key is absent.
            if (creator instanceof AbstractAdPlatformCreator && creator.getAdPlatformId() == 50002) {
                ModuleConfig.getInstance().setAdMobAdaptiveAdSizeHeight(((AbstractAdPlatformCreator) creator)
                        .getBundle().getInt(AdMobAdPlatformCreator.KEY_ADMOB_ADAPTIVE_AD_SIZE_HEIGHT));
            }
            final int platformId = creator.getAdPlatformId();
            // Each network is initialised with the app id that AdConfigManager holds for its
            // platform.
            creator.init(context, AdConfigManager.getInstance().getAppId(platformId), new OnPlatformInitListener() {
                @Override
                public void onInitStart() {
                    AmberAdLog.i("init start " + creator.getAdPlatformName());
                }

                @Override
                public void onInitSuccess(int id) {
                    // Uses the captured platformId rather than the id the callback passes, so
                    // every answer matches a key in the waiting set.
                    answered(platformId, null);
                }

                @Override
                public void onInitFailure(int id, InitError error) {
                    answered(platformId, error);
                }

                // Synchronized because networks may answer on other threads. A failed remove means
                // this id has already answered or is not a key, so duplicate answers are dropped.
                // Example: ids 1 and 2 where 1 fails and 2 succeeds; after the second answer the
                // listener gets {1: error}.
                private void answered(int id, @Nullable InitError error) {
                    synchronized (waiting) {
                        if (!waiting.remove(id)) {
                            return;
                        }
                        if (error != null) {
                            failures.put(id, error);
                        }
                        if (waiting.isEmpty() && initialConfig.mInitListener != null) {
                            initialConfig.mInitListener.onAllPlatformsInitComplete(Collections.unmodifiableMap(failures));
                        }
                    }
                }
            });
        }
        // With no creators, no answer would ever empty the set, so the listener is called directly
        // with the empty map.
        if (creators.isEmpty() && initialConfig.mInitListener != null) {
            initialConfig.mInitListener.onAllPlatformsInitComplete(failures);
        }
        return this;
    }

    @Deprecated
    @Override
    public void unInit() {
        // Only clears the flag; the stored config and the lifecycle registration remain.
        mHasInit = false;
    }

    @Override
    public Context getContext() {
        return GlobalConfig.getInstance().getGlobalContext();
    }

    @Nullable
    @Override
    public InitialConfig getInitialConfig() {
        return mInitialConfig;
    }

    @NonNull
    @Override
    public AdsGlobalConfig getGlobalConfig() {
        return mGlobalConfig;
    }

    @Override
    public long getFirstOpenTime() {
        return mInitialConfig == null ? 0L : mInitialConfig.mFirstOpenTime;
    }

    @Override
    public void setAdChoicesPlacement(int placement) {
        mAdChoicesPlacement = placement;
    }

    @Override
    public int getAdChoicesPlacement() {
        return mAdChoicesPlacement;
    }

    @Override
    public boolean isAmberAdBlockerCanUse() {
        return mAmberAdBlockerCanUse;
    }

    @Override
    public void setAmberAdBlockerCanUse(boolean amberAdBlockerCanUse) {
        mAmberAdBlockerCanUse = amberAdBlockerCanUse;
    }

    @Override
    public void setBiddingEcpmFactors(double[] factorsArr) {
        mGlobalConfig.setBiddingEcpmFactors(factorsArr);
    }

    @Override
    public void setAdBlockerPkgNameList(List<String> packageNames) {
        // Stores the given list itself; null becomes a fresh empty list.
        mAdBlockerPkgNames = packageNames == null ? new ArrayList<>() : packageNames;
    }

    @Override
    public List<String> getAdBlockerPkgNameList() {
        return mAdBlockerPkgNames;
    }

    @Override
    public void setAdBlockPlugin(@Nullable IAdBlockPlugin adBlockPlugin) {
        mAdBlockPlugin = adBlockPlugin;
    }

    @Override
    public IAdManagerFactory getAdManagerFactory() {
        return mAdManagerFactory;
    }

    @Override
    public Map<Integer, IAdPlatformCreator> getAdPlatformCreators() {
        // Before initSDK this is an empty map, not null.
        return mInitialConfig == null ? Collections.emptyMap() : mInitialConfig.mAdPlatformCreators;
    }

    @Override
    public void logLevel(Level level) {
        AmberAdLog.setLevel(level);
    }

    @Override
    public AdPvAnalytics getAdPvAnalytics() {
        return mAdPvAnalytics;
    }
}
