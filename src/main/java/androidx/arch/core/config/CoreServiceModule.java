/*
 * Module that, when installed, stores the Application in a static field and loads Chip objects
 * named in the app's manifest meta-data. injectManifestChips reads the application's meta-data
 * Bundle and treats each key whose value equals VALUE_CHIP_META as a class name. parseChip builds
 * that class through its no-argument constructor, and the result goes to the inherited register. A
 * class that cannot be found or built is rethrown as an unchecked exception, so one bad entry
 * stops installation.
 */
package androidx.arch.core.config;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.arch.core.module.Chip;
import androidx.arch.core.module.Module;

import java.lang.reflect.InvocationTargetException;
import java.util.Set;

public class CoreServiceModule extends Module {

    public static final String TAG = "CoreServiceModule";
    public static final String VALUE_CHIP_META = "arch.service.chip";
    /**
     * Null until onInstall runs; getApplication returns this same reference.
     */
    public static Application mAppRef;

    public static Application getApplication() {
        return mAppRef;
    }

    @Override
    public void onInstall(Application app) {
        mAppRef = app;
        // Timing covers only the chip loading, and the cost is logged only when DEBUG logging is
        // enabled for TAG.
        long start = System.currentTimeMillis();
        injectManifestChips(app);
        long cost = System.currentTimeMillis() - start;
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "CoreServiceModule install chips cost time :" + cost);
        }
    }

    @Override
    public void onUninstall(Application app) {
    }

    @Override
    public String getModuleId() {
        return "CoreServiceModule";
    }

    private void injectManifestChips(Context context) {
        try {
            String packageName = context.getPackageName();
            ApplicationInfo appInfo =
                    context.getPackageManager()
                            .getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // An app with no meta-data at all registers no chips.
            if (appInfo.metaData == null) {
                return;
            }

            Set<String> chipNames = appInfo.metaData.keySet();
            for (String name : chipNames) {
                // The key is the class name and the value is the marker; e.g. meta-data named
                // a.b.MyChip with value arch.service.chip loads a.b.MyChip, while a key with any
                // other value is skipped. Keys come in the Bundle's own order.
                if (VALUE_CHIP_META.equals(appInfo.metaData.get(name))) {
                    Chip chip = parseChip(name);
                    register(chip);
                    if (Log.isLoggable(TAG, Log.DEBUG)) {
                        Log.d(TAG, "Loaded Chip class: " + name);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Raised only if the app's own package info cannot be found.
            throw new RuntimeException("Unable to find metadata to parse Chips", e);
        }
    }

    public static Chip parseChip(String className) {
        Class<?> clazz;
        try {
            // The single-argument Class.forName also runs the class's static initializer.
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unable to find GlideModule implementation", e);
        }

        Object instance = null;
        try {
            instance = clazz.getDeclaredConstructor().newInstance();
        } catch (InstantiationException
                 | IllegalAccessException
                 | NoSuchMethodException
                 | InvocationTargetException e) {
            // Always throws. Were it not to, instance would stay null and the instanceof check below
            // would reject it.
            throwInstantiateChipException(clazz, e);
        }
        // Also rejects a null instance, and a class that builds fine but does not implement Chip.
        if (!(instance instanceof Chip)) {
            throw new RuntimeException("Expected instanceof Chip, but found: " + instance);
        }
        return (Chip) instance;
    }

    /**
     * Declared void yet always throws, so a call to it ends the calling method with this
     * RuntimeException wrapping the cause.
     */
    public static void throwInstantiateChipException(Class<?> clazz, Exception e) {
        throw new RuntimeException("Unable to instantiate Chip implementation for " + clazz, e);
    }
}
