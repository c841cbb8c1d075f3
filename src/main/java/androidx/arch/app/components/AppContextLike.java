/*
 * Holds the one process-wide view of the application. attach replaces it with a new instance that
 * wraps the given Application and a fresh ActivityStack, and the static getters read that
 * instance.
 */
package androidx.arch.app.components;

import android.app.Application;
import android.content.Context;

/**
 * The application as the library sees it: its Context and the one ActivityStack that is registered
 * for its activities. AppContext sets it up when the application attaches.
 */
public final class AppContextLike {

    private static AppContextLike sDefault;

    private final Application mApplication;
    private final ActivityStack mActivityStack = new ActivityStack();

    private AppContextLike(Application application) {
        mApplication = application;
    }

    static AppContextLike attach(Application application) {
        // A second attach drops the earlier instance together with its stack.
        sDefault = new AppContextLike(application);
        return sDefault;
    }

    public static AppContextLike getDefault() {
        return sDefault;
    }

    public static Context getAppContext() {
        // Null until AppContext.attachBaseContext has run.
        return sDefault == null ? null : sDefault.mApplication;
    }

    public ActivityStack getActivityStack() {
        return mActivityStack;
    }
}
