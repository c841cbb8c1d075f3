/*
 * Forwards named events, with an optional Bundle, to StatisticalManager using the global context,
 * then logs them. The two public senders differ only in the default sensitivity flag.
 * TYPE_FACEBOOK and TYPE_FIREBASE are the type values passed through.
 */
package com.dorroto.sdk.amberadsdk.utils

import android.os.Bundle
import android.text.TextUtils
import com.amber.lib.config.GlobalConfig
import com.amber.lib.statistical.StatisticalManager

class EventTools {


    companion object {
        const val TYPE_FACEBOOK = 16
        const val TYPE_FIREBASE = 4

        @JvmStatic
        private fun logEvent(eventName: String, bundle: Bundle?) {
            AmberAdLog.i("AdEventTools==>eventName:$eventName,bundle:$bundle")
        }

        /**
         * 用于广告生命周期事件的统计
         * @param eventName 事件名
         * @param bundle Bundle
         */
        @JvmStatic
        @JvmOverloads
        fun onAdLifecycleEvent(eventName: String, bundle: Bundle? = null, type: Int = TYPE_FIREBASE) {
            // Lifecycle events always go out with isSensitivity false, while onEvent defaults to
            // true.
            onEvent(eventName, bundle, type, false)
        }

        /**
         * 普通事件的统计
         * @param eventName 事件名
         * @param bundle Bundle
         * @param isSensitivity 默认 true
         */
        @JvmStatic
        @JvmOverloads
        fun onEvent(eventName: String, bundle: Bundle? = null, type: Int = TYPE_FIREBASE, isSensitivity: Boolean = true) {
            var context = GlobalConfig.getInstance().globalContext
            StatisticalManager.getInstance().sendEvent(context, type, isSensitivity, eventName, bundle)
            logEvent(eventName,bundle)
        }

        @JvmStatic
        fun putBundleString(bundle: Bundle?, key: String?, value: String?) {
            // TextUtils.isEmpty treats null as empty, so a null or empty key or value is dropped.
            // A null bundle is skipped by the safe call.
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                return
            }
            bundle?.putString(key, value)
        }

    }

}
