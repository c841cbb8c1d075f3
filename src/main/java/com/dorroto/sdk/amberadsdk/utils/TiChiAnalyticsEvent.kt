/*
 * Sends analytics events to StatisticalManager's Firebase and Facebook types, and optionally to
 * AdsStatisticalManager, using the global context. A companion init registers a fixed list of
 * event names before any method runs. onAc25Event sends one event to both types. onValueEvent
 * builds a Bundle from value, currency and extra string fields, and also reports the value through
 * FacebookEvent. Exceptions thrown by the sends are caught and dropped.
 */
package com.dorroto.sdk.amberadsdk.utils

import android.annotation.SuppressLint
import android.os.Bundle
import com.amber.lib.config.GlobalConfig
import com.amber.lib.statistical.StatisticalManager
import com.amber.lib.statistical.facebook.FacebookEvent
import com.amber.lib.statistical.firebase.FirebaseEvent
import com.amber.lib.statistical.firebase.extra.EventControllerAlways
import com.dorroto.sdk.amberadsdk.AmberAdSdk
import com.dorroto.sdk.amberadsdk.statistical.AdsStatisticalManager
import java.math.BigDecimal
import java.util.Currency

class TiChiAnalyticsEvent {
    companion object {
        const val CURRENCY_USD = "USD"

        @JvmStatic
        private fun logEvent(eventName: String, bundle: Bundle?) {
            AmberAdLog.i("FAE_ECPM==>eventName:$eventName,bundle:$bundle")
        }

        /**
         * Runs once when the class is initialized. It wraps these names in an
         * EventControllerAlways and passes that to FirebaseEvent.y().w.
         */
        init {
            val eventList =  listOf(
                    "ecpm_user_ad_value_ac25_02",
                    "ecpm_user_ad_value_ac25_03",
                    "ecpm_user_ad_value_ac25_05",
                    "ecpm_user_ad_value_ac25_08",
                    "ecpm_user_ad_value_ac25_1",
                    "ecpm_user_ad_value_ac25_15",
                    "ecpm_user_ad_value_ac25_2",
                    "ecpm_user_ad_value_ac25_25",
                    "ecpm_user_ad_value_ac25_3",
                    "ecpm_user_ad_value_ac25_35",
                    "ecpm_user_ad_value_ac25_4",
                    "ecpm_user_ad_value_ac25_45",
                    "ecpm_user_ad_value_new",
                    "ecpm_user_ad_value_ac30_05_new"
            )
            FirebaseEvent.y().w(EventControllerAlways(eventList));
        }

        @JvmStatic
        fun onAc25Event(eventName: String) {
            // Only this overload notifies the initial config's onEventSendCallback, and only when
            // both the config and the callback are non-null.
            AmberAdSdk.getInstance().getInitialConfig()?.onEventSendCallback?.onEventSend(eventName, null)
            onAc25Event(eventName, null)
        }

        @JvmStatic
        @SuppressLint("MissingPermission")
        fun onAc25Event(eventName: String, bundle: Bundle?) {
            var context = GlobalConfig.getInstance().globalContext
            try {
                // When no bundle is given, each send gets its own empty Bundle. If the Firebase
                // send throws, the Facebook send and the log are skipped.
                StatisticalManager.getInstance().sendEvent(context, EventTools.TYPE_FIREBASE, eventName,
                        if (bundle != null) bundle else Bundle())
                StatisticalManager.getInstance().sendEvent(context, EventTools.TYPE_FACEBOOK, eventName,
                        if (bundle != null) bundle else Bundle())
                logEvent(eventName,bundle)
            } catch (e: Throwable) {

            }
        }

        /**
         * 关于收益相关的统计方法
         *
         * @param eventName 事件名
         * @param value 广告收益价值
         * @param currency 广告收益货币，可使用 CURRENCY_USD
         * @param eventMap HashMap 类型的参数，value 超过 99 个字符会被截断
         * @param precisionType 精确度
         * @param withAmberEvent 是否同时发送 Amber 的统计
         */
        @JvmStatic
        @JvmOverloads
        @SuppressLint("MissingPermission")
        fun onValueEvent(eventName: String, value: Double, currency: String?,
                         eventMap: HashMap<String, String>? = null, precisionType: Int = 0, withAmberEvent: Boolean = false) {
            var context = GlobalConfig.getInstance().globalContext
            val bundle = Bundle()
            bundle.putDouble("value", value)
            bundle.putString("currency", currency)
            // When eventMap is given, this is the caller's own map, so withAmberEvent adds value,
            // currency and precision_type to it.
            val map = eventMap ?: LinkedHashMap()
            for (key in map.keys) {
                var string = map[key]
                // Values longer than 99 characters keep only their first 98. Null values are put
                // as null.
                if (string != null && string.length > 99) {
                    string = string.substring(0, 98)
                }
                bundle.putString(key, string)
            }
            try {
                StatisticalManager.getInstance().sendEvent(context, EventTools.TYPE_FIREBASE, eventName, bundle)

                // The value goes out as a BigDecimal with CURRENCY_USD. If the Firebase send
                // throws, this send and the log are skipped, but the Amber send below still runs.
                FacebookEvent.z().h(context, BigDecimal.valueOf(value), Currency.getInstance(CURRENCY_USD))
                logEvent(eventName, bundle)
            } catch (e: Exception) {
            }

            if (withAmberEvent) {
                // Example: value 0.5, currency "USD" and precisionType 2 add "0.5", "USD" and "2".
                // A null currency becomes the string "null".
                map.put("value", value.toString())
                map.put("currency", currency.toString())
                map.put("precision_type", precisionType.toString())
                try {
                    AdsStatisticalManager.getInstance().sendEvent(context, 32, eventName,
                            map)
                } catch (e: Exception) {
                }
            }
        }
    }
}
