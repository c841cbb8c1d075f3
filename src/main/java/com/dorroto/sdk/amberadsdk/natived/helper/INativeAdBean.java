/*
 * Lets code read a native ad's assets as one bean, or null when there is none.
 */
package com.dorroto.sdk.amberadsdk.natived.helper;

import androidx.annotation.Nullable;

/**
 * A native ad whose assets can be read as one {@link NativeAdBean}.
 */
public interface INativeAdBean {
    @Nullable
    NativeAdBean getNativeAdBean();
}
