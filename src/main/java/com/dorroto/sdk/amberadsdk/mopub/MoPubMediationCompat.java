/*
 * Walks every registered ad platform creator and asks its extension for the MoPub native renderers
 * it can build for a view binder. It registers each MoPubAdRenderer among them with the given
 * MoPubNative, so MoPub can draw the mediated networks' native ads. A creator adds nothing when
 * its extension is not an AbsExtension or returns null.
 */
package com.dorroto.sdk.amberadsdk.mopub;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.AbsExtension;
import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.IAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.IExtension;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;
import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.MoPubNative;

import java.util.List;

/**
 * Hands MoPub the native renderers of the networks it mediates, which the registered creators
 * make for the placement's view binder.
 */
public class MoPubMediationCompat {
    public static void registerMediationAdRenderer(@NonNull MoPubNative moPubNative, @NonNull AmberViewBinder viewBinder) {
        // Renderers are registered in the iteration order of the creator map's values.
        for (IAdPlatformCreator creator : AmberAdSdk.getInstance().getAdPlatformCreators().values()) {
            IExtension extension = creator.getExtension();
            List<Object> renderers = extension instanceof AbsExtension
                    ? ((AbsExtension) extension).getMoPubAdRenderers(viewBinder) : null;
            if (renderers != null) {
                for (Object renderer : renderers) {
                    // only a MoPub renderer can render; AdMob's is not one in this build
                    if (renderer instanceof MoPubAdRenderer) {
                        moPubNative.registerAdRenderer((MoPubAdRenderer<?>) renderer);
                    }
                }
            }
        }
    }
}
