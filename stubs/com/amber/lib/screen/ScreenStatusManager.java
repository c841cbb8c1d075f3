/*
 * Stand-in for the maker's com.amber.lib screen library, which can't be had: d(listener)
 * registers a receiver for the screen on and off broadcasts and tells the listener.
 */
package com.amber.lib.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.amber.lib.config.GlobalConfig;

public class ScreenStatusManager {

    private static final ScreenStatusManager sInstance = new ScreenStatusManager();

    public static ScreenStatusManager f() {
        return sInstance;
    }

    public void d(OnScreenStatusListener listener) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                    listener.a(context);
                } else {
                    listener.b(context);
                }
            }
        };
        Context context = GlobalConfig.getInstance().getGlobalContext();
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}
