/*
 * Stand-in for the maker's com.amber.lib analytics library, which can't be had: keeps the sinks
 * and hands each event to those whose channel is among the given channel bits.
 */
package com.amber.lib.statistical;

import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class StatisticalManager {

    private static final StatisticalManager sInstance = new StatisticalManager();

    private final List<EventAble> mSinks = new CopyOnWriteArrayList<>();

    public static StatisticalManager getInstance() {
        return sInstance;
    }

    public void addEventAble(EventAble sink) {
        if (!mSinks.contains(sink)) {
            mSinks.add(sink);
        }
    }

    public void sendEvent(Context context, int channels, String eventName, Map<String, String> properties) {
        Bundle params = new Bundle();
        if (properties != null) {
            for (Map.Entry<String, String> entry : properties.entrySet()) {
                params.putString(entry.getKey(), entry.getValue());
            }
        }
        sendEvent(context, channels, eventName, params);
    }

    public void sendEvent(Context context, int channels, boolean isSensitivity, String eventName, Bundle params) {
        sendEvent(context, channels, eventName, params);
    }

    public void sendEvent(Context context, int channels, String eventName, Bundle params) {
        for (EventAble sink : mSinks) {
            if ((sink.getChannel() & channels) != 0) {
                sink.sendEvent(context, eventName, params);
            }
        }
    }
}
