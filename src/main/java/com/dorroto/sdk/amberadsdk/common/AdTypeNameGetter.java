/*
 * A fixed mapping from the numeric ad type ids to names. Ids outside 1 to 5, such as 0, map to
 * "unknown", so the result is never null.
 */
package com.dorroto.sdk.amberadsdk.common;

/**
 * The name of an ad type id, as logs and unique ids show it.
 */
public class AdTypeNameGetter {
    public static String getTypeName(int adTypeId) {
        switch (adTypeId) {
            case 1:
                return "native";
            case 2:
                return "banner";
            case 3:
                return "interstitial";
            case 4:
                return "reward_video";
            case 5:
                return "multi";
            default:
                return "unknown";
        }
    }
}
