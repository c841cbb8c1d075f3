/*
 * Registers itself in its constructor for ACTION_POWER_CONNECTED and passes each delivery to one
 * optional listener, which can be set after registration.
 */
package com.file.explorer.manager.space.clean.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Registers itself for the power-connected broadcast and tells its listener when charging starts.
 */
public class BatteryListener extends BroadcastReceiver {

    public interface OnChargingListener {
        void onCharging();
    }

    private OnChargingListener mListener;

    /**
     * Registration happens here, so creating the object starts listening at once.
     */
    public BatteryListener(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
        // From API 33 the call takes an export flag; RECEIVER_EXPORTED lets the system's broadcast
        // reach this receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
    }

    public void setOnChargingListener(OnChargingListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast that arrives before a listener is set is dropped; the intent's contents are
        // never read.
        if (mListener != null) {
            mListener.onCharging();
        }
    }
}
