/*
 * Application subclass that installs MultiDex, sets up config, MMKV and the foundation module at
 * creation, and tracks how many activities are resumed. The static instance is set in onCreate
 * from the result of LanguageUtil.applyLanguage. hasActiveActivity exposes the resumed count,
 * which AppModule and AppStateImpl read to decide whether the app is in front. Language is
 * reapplied to each created activity and on configuration changes, and Glide memory is cleared or
 * trimmed under memory pressure.
 */
package com.file.explorer.manager.space.clean;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.app.components.AppContext;
import androidx.arch.core.module.CoreServiceInternals;
import androidx.multidex.MultiDex;

import com.amber.lib.config.GlobalConfig;
import com.amber.lib.config.domain.AmberDomainConfig;
import com.bumptech.glide.Glide;
import com.file.explorer.foundation.FoundationModule;
import com.file.explorer.foundation.language.LanguageUtil;
import com.tencent.mmkv.MMKV;

import org.jetbrains.annotations.NotNull;

public final class FileMasterAppContext extends AppContext {
    /**
     * Changed only through setInitialized; nothing in this class sets it.
     */
    public static boolean initialized;
    /**
     * Null until onCreate assigns it after super.onCreate, so code reached from loadModule or
     * super.onCreate that calls getInstance sees null.
     */
    public static FileMasterAppContext instance;
    // 处于 resumed 状态的 Activity 数量
    public int activityCount;

    public static FileMasterAppContext getInstance() {
        return instance;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    private void registerLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                LanguageUtil.applyLanguage(activity);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // Raised on resume and lowered on pause. Example: moving from activity A to B
                // pauses A (1 to 0) before B resumes (0 to 1), so hasActiveActivity can briefly be
                // false during the switch.
                activityCount++;
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                activityCount--;

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
    }

    public static void setInitialized(boolean initialized) {
        FileMasterAppContext.initialized = initialized;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext so the base context exists when MultiDex installs.
        MultiDex.install(this);

    }

    public boolean hasActiveActivity() {
        return activityCount != 0;
    }

    @Override
    public Context getApplicationContext() {
        return super.getApplicationContext();
    }


    @Override
    public void onConfigurationChanged(@NonNull @NotNull Configuration newConfig) {
        LanguageUtil.applyLanguage(instance);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        GlobalConfig.getInstance().init(this);
        GlobalConfig.getInstance().setDomainConfig(new AmberDomainConfig());
        MMKV.initialize(this);

        CoreServiceInternals.loadModule(new FoundationModule());
        super.onCreate();
        // The cast throws ClassCastException if applyLanguage returns anything other than this
        // application type.
        instance = (FileMasterAppContext) LanguageUtil.applyLanguage(this);
        registerLifecycleCallbacks(this);
    }

    @Override
    public void onLowMemory() {
        Glide.get(this).clearMemory();
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        Glide.get(this).trimMemory(level);
        super.onTrimMemory(level);
    }


}
