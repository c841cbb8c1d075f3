/*
 * Reads the battery level from the sticky battery-changed broadcast without keeping a receiver
 * registered.
 */
package com.file.explorer.manager.space.clean.card;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import androidx.arch.core.module.Slice;

/**
 * The battery state for other modules, found in SliceComponent under this class.
 */
public class BatteryCompat implements Slice {

    /**
     * The battery level in percent from the last battery broadcast, or -1 when there is none.
     */
    public int getLevel(Context context) {
        // With a null receiver the call only returns the last sticky intent; null means no such
        // broadcast exists yet.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return -1;
        }
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Example: level 3 with scale 5 gives 3 * 100 / 5 = 60; a missing level at the default
        // scale gives -1 * 100 / 100 = -1.
        return battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100 / scale;
    }
}
