/*
 * Boots the application's module system. When the base context attaches, the application is
 * published through AppContextLike. onCreate then registers the shared ActivityStack for activity
 * callbacks, queues the core module and every module named in the manifest, and installs the whole
 * queue. The order in onCreate matters, because installModules only sees modules loaded before it
 * runs.
 */
package androidx.arch.app.components;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.arch.core.annotation.Modular;
import androidx.arch.core.config.CoreServiceModule;
import androidx.arch.core.module.CoreServiceInternals;
import androidx.arch.core.module.Module;

/**
 * Base application. It answers AppContextLike, tracks activities in the ActivityStack and, in
 * onCreate, installs the core module, the loaded modules and every {@link Modular} module named in
 * the manifest meta-data with the value {@link #VALUE_MODULE_META}, in priority order.
 */
public class AppContext extends Application {

    public static final String VALUE_MODULE_META = "arch.module";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so AppContextLike.getDefault() is already set when onCreate asks
        // it for the activity stack.
        AppContextLike.attach(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(AppContextLike.getDefault().getActivityStack());
        CoreServiceInternals.loadModule(new CoreServiceModule());
        loadManifestModules();
        // Installs in priority order, not load order, so the core module has no precedence just
        // because it was queued first.
        CoreServiceInternals.installModules(this);
    }

    private void loadManifestModules() {
        Bundle metaData;
        try {
            ApplicationInfo info = getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            metaData = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Unable to find metadata to parse Modules", e);
        }
        // An application with no meta-data at all gets a null Bundle, and then only the core
        // module is loaded.
        if (metaData == null) {
            return;
        }
        // Bundle key order is unspecified, so modules of equal priority install in an unspecified
        // order.
        for (String name : metaData.keySet()) {
            if (!VALUE_MODULE_META.equals(metaData.get(name))) {
                continue;
            }
            try {
                Class<?> clazz = Class.forName(name);
                if (!clazz.isAnnotationPresent(Modular.class) || !Module.class.isAssignableFrom(clazz)) {
                    throw new IllegalArgumentException(name + " is not a @Modular Module");
                }
                CoreServiceInternals.loadModule((Module) clazz.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Unable to instantiate Module " + name, e);
            }
        }
    }
}
