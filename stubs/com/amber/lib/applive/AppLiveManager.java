/*
 * Stand-in for the maker's com.amber.lib keep-alive library, which can't be had: b(service)
 * records a service to keep alive, u() starts every recorded one (as a foreground service from
 * API 26).
 */
package com.amber.lib.applive;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.amber.lib.config.GlobalConfig;

import java.util.LinkedHashSet;
import java.util.Set;

public class AppLiveManager {

    private static final AppLiveManager sInstance = new AppLiveManager();

    private final Set<Class<? extends Service>> mServices = new LinkedHashSet<>();

    public static AppLiveManager h() {
        return sInstance;
    }

    public synchronized void b(Class<? extends Service> service) {
        mServices.add(service);
    }

    public synchronized void u() {
        Context context = GlobalConfig.getInstance().getGlobalContext();
        for (Class<? extends Service> service : mServices) {
            ContextCompat.startForegroundService(context, new Intent(context, service));
        }
    }
}
