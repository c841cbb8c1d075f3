/*
 * Carries one AdMob native-ad view binder, set once in the constructor and exposed as a public
 * final, non-null field; it has no behaviour of its own.
 */
package com.mopub.nativeads;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;

/**
 * The renderer that MoPub's mediation is handed for AdMob native ads: it renders with the
 * placement's view binder.
 */
public class GooglePlayServicesAdRendererCompat {

    @NonNull
    public final AmberViewBinder mViewBinder;

    public GooglePlayServicesAdRendererCompat(@NonNull AmberViewBinder viewBinder) {
        mViewBinder = viewBinder;
    }
}
