/*
 * Small app-wide helpers: two analytics hooks that send fixed events on the shared CHANNELS mask,
 * and a check that an activity can still be acted on.
 */
package com.file.explorer.foundation.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.amber.lib.statistical.StatisticalManager;

import app.storage.KeyValueStoreFactory;

public final class Utils {

    private Utils() {
    }

    /**
     * Counts a start of the app once its analytics sinks are added.
     */
    public static void onAnalyticInit(Context context) {
        // Sends on every call, with an empty bundle; nothing here limits it to once.
        StatisticalManager.getInstance().sendEvent(context, StatisUtils.CHANNELS, "app_start", new Bundle());
    }

    /**
     * Counts the app's first start once, the first time analytics is ready.
     */
    public static void onAnalyticReady(Context context) {
        // The flag lives in the "app" store, and the event goes out before the flag is written;
        // once the store holds true, later calls skip the event.
        if (!KeyValueStoreFactory.getStore("app").getBoolean("first_open_sent")) {
            StatisticalManager.getInstance().sendEvent(context, StatisUtils.CHANNELS, "first_open", new Bundle());
            KeyValueStoreFactory.getStore("app").put("first_open_sent", true);
        }
    }

    /**
     * @return whether the activity is there to act on: neither finishing nor destroyed
     */
    public static boolean isAlive(Activity activity) {
        // A null activity counts as not alive.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
