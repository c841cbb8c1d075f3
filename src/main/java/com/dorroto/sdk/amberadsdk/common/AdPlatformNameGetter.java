/*
 * Looks the id up in AmberAdSdk's registered creators, so 50001 yields "facebook" only once the
 * Facebook creator has been registered.
 */
package com.dorroto.sdk.amberadsdk.common;

import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.IAdPlatformCreator;

/**
 * The name of a platform id: the registered creator's, else "unknown".
 */
public class AdPlatformNameGetter {
    public static String getPlatformName(int platformId) {
        IAdPlatformCreator creator = AmberAdSdk.getInstance().getAdPlatformCreators().get(platformId);
        return creator == null ? "unknown" : creator.getAdPlatformName();
    }
}
