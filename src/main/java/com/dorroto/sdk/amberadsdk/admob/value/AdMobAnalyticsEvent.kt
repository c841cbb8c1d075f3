/*
 * Sends Firebase analytics events through StatisticalManager and logs each event after it is sent.
 * The companion's init passes a fixed list of event names, wrapped in EventControllerAlways, to
 * FirebaseEvent the first time the companion is used. onValueEvent packs a value, a currency and
 * an optional string map into a Bundle and sends it. It can also send the map, with the value
 * fields added, through AdsStatisticalManager.
 */
package com.dorroto.sdk.amberadsdk.admob.value

import android.annotation.SuppressLint
import android.os.Bundle

import com.amber.lib.config.GlobalConfig
import com.amber.lib.statistical.StatisticalManager
import com.amber.lib.statistical.firebase.FirebaseEvent
import com.amber.lib.statistical.firebase.extra.EventControllerAlways
import com.dorroto.sdk.amberadsdk.statistical.AdsStatisticalManager
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog
import com.dorroto.sdk.amberadsdk.utils.EventTools

import java.util.HashMap

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

class AdMobAnalyticsEvent {

    companion object {

        init {
            val list = listOf(
                "user_ad_value_ac25_01",
                "user_ad_value_ac25_02",
                "user_ad_value_ac25_05",
                "user_ad_value_ac25_1",
                "user_ad_value_ac25_15",
                "user_ad_value_ac25_2",
                "admob_value_pingback",
                "user_ad_value_new",
                "user_ad_value_ac30_05_new"
            )
            FirebaseEvent.y().w(EventControllerAlways(list))
        }

        @JvmStatic
        private fun logEvent(eventName: String?, bundle: Bundle?) {
            AmberAdLog.i("FAE==>eventName:$eventName,bundle:$bundle")
        }

        @JvmStatic
        fun onEvent(eventName: String) {
            onEvent(eventName, null)
        }

        @SuppressLint("MissingPermission")
        @JvmStatic
        fun onEvent(eventName: String, bundle: Bundle?) {
            val context = GlobalConfig.getInstance().globalContext
            // Any Throwable from sending is swallowed, so analytics cannot break the caller; a
            // failed send also skips the log line.
            try {
                StatisticalManager.getInstance().sendEvent(context, EventTools.TYPE_FIREBASE, eventName, bundle)
                logEvent(eventName, bundle)
            } catch (th: Throwable) {
                // 统计失败不影响调用方
            }
        }

        @SuppressLint("MissingPermission")
        @JvmOverloads
        @JvmStatic
        fun onValueEvent(eventName: String, value: Double, currency: String?, eventMap: HashMap<String, String>? = null,
                         precisionType: Int = 0, withAmberEvent: Boolean = false) {
            val context = GlobalConfig.getInstance().globalContext

            val bundle = Bundle()
            bundle.putDouble("value", value)
            bundle.putString("currency", currency)

            // When eventMap is given, this is that same map, so the keys added below for the Amber
            // event end up in the caller's map.
            val map: MutableMap<String, String> = eventMap ?: mutableMapOf()

            map.let {
                val set = it.keys
                for (str in set) {
                    var v = it[str]
                    // Values longer than 99 characters are cut to their first 98. For example, a
                    // 120-character value becomes 98 characters, while a 99-character value is
                    // kept whole.
                    if (v != null && v.length > 99) {
                        v = v.substring(0, 98)
                    }
                    // A map key named "value" or "currency" replaces the entry set above with a
                    // string.
                    bundle.putString(str, v)
                }
            }

            onEvent(eventName, bundle)

            // The value, currency and precision_type keys are added after the Firebase bundle is
            // sent, so only the Amber event carries them.
            if (withAmberEvent) {
                map["value"] = value.toString()
                // A null currency is sent as the string "null".
                map["currency"] = currency.toString()
                map["precision_type"] = precisionType.toString()
                try {
                    // This catches only Exception, unlike onEvent, which catches any Throwable.
                    AdsStatisticalManager.getInstance().sendEvent(context, 32, eventName, map)
                } catch (e: Exception) {
                    // 统计失败不影响调用方
                }
            }
        }
    }
}
