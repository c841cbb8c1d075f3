/*
 * Stand-in for the maker's com.amber.lib app library, which can't be had: i(callback, filter)
 * registers a receiver for the system's package broadcasts and tells the callback about each
 * package the filter accepts. A removed package has no PackageInfo left.
 */
package com.amber.lib.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.amber.lib.config.GlobalConfig;

public class AppsManager {

    public interface Filter {
        boolean a(String packageName, PackageInfo packageInfo);
    }

    private static final AppsManager sInstance = new AppsManager();

    public static AppsManager b() {
        return sInstance;
    }

    public void i(Callback callback, Filter filter) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        intentFilter.addDataScheme("package");
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getData() == null) {
                    return;
                }
                String packageName = intent.getData().getSchemeSpecificPart();
                boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
                PackageInfo info = null;
                try {
                    info = context.getPackageManager().getPackageInfo(packageName, 0);
                } catch (PackageManager.NameNotFoundException ignored) {
                }
                if (!filter.a(packageName, info)) {
                    return;
                }
                String action = intent.getAction();
                if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
                    callback.c(packageName, info);
                } else if (replacing) {
                    return;
                } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                    callback.a(packageName, info);
                } else {
                    callback.b(packageName, info);
                }
            }
        };
        Context context = GlobalConfig.getInstance().getGlobalContext();
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, intentFilter);
        }
    }
}
