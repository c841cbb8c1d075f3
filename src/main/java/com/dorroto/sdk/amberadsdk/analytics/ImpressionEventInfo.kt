/*
 * Holds a copy of one ad's identifying fields plus a duration, and turns it into the string map
 * sent as the impression-duration event or into JSON for saving. The create method copies the
 * values from the ad at the moment it is called.
 */
package com.dorroto.sdk.amberadsdk.analytics

import com.dorroto.sdk.amberadsdk.ad.IAdAnalytics
import com.dorroto.sdk.amberadsdk.ad.core.IAd
import com.google.gson.Gson
import java.util.LinkedHashMap

class ImpressionEventInfo private constructor(
    val id: String?,
    private val adStep: String,
    private val adLoadMethod: String,
    private val adTypeId: String,
    private val adPlatformId: String,
    private val appId: String,
    private val placementId: String,
    private val sdkAppId: String,
    private val sdkPlacementId: String,
    private val impressionDuration: Long
) {
    /**
     * Returns null when Gson throws.
     */
    fun toJson(): String? {
        var json: String? = null
        try {
            json = Gson().toJson(toMap())
        } catch (e: Exception) {
        }
        return json
    }

    /**
     * LinkedHashMap keeps the keys in insertion order. ad_event_time is read on every call, so a
     * saved JSON keeps the time it was written, while each later call gets a new time. For
     * example, a duration of 1500 becomes "1500".
     */
    fun toMap(): Map<String?, String?> {
        val map: MutableMap<String?, String?> = LinkedHashMap()
        map["ad_unique_id"] = id
        map["ad_step"] = adStep
        map["ad_load_method"] = adLoadMethod
        map["ad_type"] = adTypeId
        map["ad_platform"] = adPlatformId
        map["ad_amber_app_id"] = appId
        map["ad_unit_id"] = placementId
        map["ad_sdk_app_id"] = sdkAppId
        map["ad_placement_id"] = sdkPlacementId
        map["ad_event_time"] = System.currentTimeMillis().toString()
        map["duration"] = impressionDuration.toString()
        return map
    }

    companion object {
        fun create(ad: IAd, impressionDuration: Long): ImpressionEventInfo {
            // The id stays null unless the ad implements IAdAnalytics and has a non-null adapter.
            // The tracker uses this id as the key when it saves and removes records.
            var id: String? = null
            if (ad is IAdAnalytics) {
                val analyticsUtils = ad.analyticsAdapter
                if (analyticsUtils != null) {
                    id = analyticsUtils.uniqueId
                }
            }
            return ImpressionEventInfo(
                id,
                ad.adStep.toString(),
                ad.adLoadMethod.toString(),
                ad.adTypeId.toString(),
                ad.adPlatformId.toString(),
                ad.amberAppId,
                ad.amberPlacementId,
                ad.sdkAppId,
                ad.sdkPlacementId,
                impressionDuration
            )
        }
    }
}
