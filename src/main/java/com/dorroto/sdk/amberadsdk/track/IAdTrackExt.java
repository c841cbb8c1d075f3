/*
 * Gives other code access to an ad's tracking listener, which may be null.
 */
package com.dorroto.sdk.amberadsdk.track;

import androidx.annotation.Nullable;

/**
 * An ad whose tracking listener others (the bidder) may reach.
 */
public interface IAdTrackExt {
    @Nullable
    AdTrackListenerImpl getAdTrackListenerImpl();
}
