/*
 * Subclass that adds nothing to AdViewableTracker; its constructor only hands the context up.
 */
package com.dorroto.sdk.amberadsdk.analytics.impression;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The viewability tracker under the name the network banners use.
 */
public class AmberViewableTracker extends AdViewableTracker {
    public AmberViewableTracker(@NonNull Context context) {
        super(context);
    }
}
