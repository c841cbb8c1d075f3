/*
 * Reads feature switches from a private preferences file. Only the keep-alive switch is read here,
 * and it is false when unset.
 */
package com.file.explorer.foundation.preference;

import android.content.Context;

/**
 * Feature switches kept on the device, off unless set.
 */
public final class ABPreferences {

    public static final String NAME = "ab_preferences";
    public static final String KEY_ALIVE = "alive_enabled";

    private ABPreferences() {
    }

    /**
     * Whether the app keeps its toolkit service alive in the foreground.
     */
    public static boolean isAliveEnabled(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(KEY_ALIVE, false);
    }
}
