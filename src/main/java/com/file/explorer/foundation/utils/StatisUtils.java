/*
 * Wraps one-parameter analytics events so each one reaches every sink in CHANNELS through a single
 * StatisticalManager call.
 */
package com.file.explorer.foundation.utils;

import android.content.Context;
import android.os.Bundle;

import com.amber.lib.statistical.StatisticalManager;
import com.amber.lib.statistical.facebook.FacebookEvent;
import com.amber.lib.statistical.firebase.FirebaseEvent;

/**
 * Sends the app's analytics events to its Firebase and Facebook sinks.
 */
public final class StatisUtils {

    /**
     * The two channel flags are OR-ed into one mask, so one sendEvent delivers the event to both
     * sinks.
     */
    public static final int CHANNELS = FirebaseEvent.CHANNEL | FacebookEvent.CHANNEL;

    private StatisUtils() {
    }

    /**
     * The bundle holds exactly one key and value; an event that needs more parameters must build
     * its own bundle.
     */
    public static void logEvent(Context context, String event, String paramKey, String paramValue) {
        Bundle params = new Bundle();
        params.putString(paramKey, paramValue);
        StatisticalManager.getInstance().sendEvent(context, CHANNELS, event, params);
    }
}
