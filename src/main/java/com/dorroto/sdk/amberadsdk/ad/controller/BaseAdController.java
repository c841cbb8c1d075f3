/*
 * Base for network controllers. It rejects a null context or config before the base constructor
 * runs, and leaves loadAd abstract for each network.
 */
package com.dorroto.sdk.amberadsdk.ad.controller;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.excetion.AdException;

/**
 * The base of the network controllers: a controller needs a context and a config.
 */
public abstract class BaseAdController extends AbstractAdController {

    public BaseAdController(@NonNull Context context, @NonNull BaseAdConfig adConfig) throws AdException {
        // The arguments are checked before super runs, so a null fails with an AdException such as
        // "context is null" instead of an error later in the base constructor.
        super(checkNotNull(context, "context"), checkNotNull(adConfig, "adConfig"));
    }

    private static <T> T checkNotNull(T value, String name) throws AdException {
        if (value == null) {
            throw new AdException(name + " is null");
        }
        return value;
    }

    @Override
    public abstract void loadAd();
}
