/*
 * Default extension that offers nothing: both hooks return null, so a subclass overrides only the
 * hook it supplies, and callers must handle null.
 */
package com.dorroto.sdk.amberadsdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;

import java.util.List;

/**
 * An extension for MoPub mediation: the adapter configuration class and the native renderers.
 */
public abstract class AbsExtension implements IExtension {
    @Nullable
    public String getMoPubAdapterConfigurationClass() {
        return null;
    }

    @Nullable
    public List<Object> getMoPubAdRenderers(@NonNull AmberViewBinder amberViewBinder) {
        return null;
    }
}
