/*
 * Records how long ads were shown for analytics, either sending each record at once or saving it
 * to shared preferences so it can be sent later. A single instance owns a background
 * HandlerThread, and every preference write, removal and flush runs there in the order its
 * messages were queued. Creating the instance queues a flush that sends every saved record and
 * then clears the store. With isSend false, trackImpression saves the record under its id; with
 * isSend true, it removes that id and sends the event right away. Every send merges the record
 * into a default map and reports it to two statistics managers.
 */
package com.dorroto.sdk.amberadsdk.analytics

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.amber.lib.config.GlobalConfig
import com.amber.lib.statistical.StatisticalManager
import com.dorroto.sdk.amberadsdk.ad.core.IAd
import com.dorroto.sdk.amberadsdk.statistical.AdsStatisticalManager
import com.dorroto.sdk.amberadsdk.utils.EventTools
import com.google.gson.Gson

/*
 * 广告展示时长埋点记录
 */
class AdImpressionNBTracker private constructor() {

    private val mContext: Context = GlobalConfig.getInstance().globalContext

    private val mHandlerThread: HandlerThread
    private val mHandler: Handler
    /**
     * Pending records keyed by ad unique id, each stored as the record's JSON string.
     */
    private var mSharedPreferences: SharedPreferences =
        mContext.getSharedPreferences("_lib_ad_impression_duration_tracker", Context.MODE_PRIVATE)

    init {
        // The thread has to be started before its looper is read for the Handler below.
        mHandlerThread = HandlerThread("AdImpressionDurationTracker")
        mHandlerThread.start()
        mHandler = object : Handler(mHandlerThread.looper) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when (msg.what) {
                    MESSAGE_ON_SHOW -> {
                        val data = msg.obj as ImpressionEventInfo
                        // commit() writes synchronously, which is acceptable here because it runs
                        // on the background thread.
                        mSharedPreferences.edit()
                            .putString(data.id, data.toJson())
                            .commit()
                    }
                    MESSAGE_ON_CLOSE -> {
                        mSharedPreferences.edit()
                            .remove(msg.obj.toString())
                            .commit()
                    }
                    MESSAGE_SEND_EVENTS -> {
                        // Send the events stored earlier, then drop them
                        val all = mSharedPreferences.all
                        // A value that is not a String becomes null through the safe cast, and
                        // sendEvent then ignores it.
                        if (all != null) {
                            var sendSuccess = false
                            for ((_, value) in all.entries) {
                                val json = value as? String
                                sendEvent(mContext, json)
                                sendSuccess = true
                            }
                            // The store is cleared only when at least one entry was seen, so an
                            // empty store is left alone.
                            if (sendSuccess) {
                                mSharedPreferences.edit().clear().commit()
                            }
                        }
                    }
                }
            }
        }
        // This is queued first, so saved records are flushed before any show or close message
        // queued after construction.
        mHandler.sendEmptyMessage(MESSAGE_SEND_EVENTS)
    }

    /**
     * This has no body; calling it through instance is enough to create the tracker, which starts
     * the thread and the flush.
     */
    fun init() {
    }

    /**
     * A duration of zero or less is ignored. When isSend is true, the removal of the saved copy
     * happens later on the handler thread, while the event itself is sent on the caller's thread.
     */
    internal fun trackImpression(ad: IAd, impressionDuration: Long, isSend: Boolean) {
        if (impressionDuration > 0) {
            val data = ImpressionEventInfo.create(ad, impressionDuration)
            if (isSend) {
                val msg = Message.obtain()
                msg.what = MESSAGE_ON_CLOSE
                msg.obj = data.id
                mHandler.sendMessage(msg)
                sendEvent(mContext, data.toMap())
            } else {
                val msg = Message.obtain()
                msg.what = MESSAGE_ON_SHOW
                msg.obj = data
                mHandler.sendMessage(msg)
            }
        }
    }

    companion object {
        @Volatile
        private var sInstance: AdImpressionNBTracker? = null
        /**
         * These are the message codes that handleMessage switches on.
         */
        private const val MESSAGE_ON_SHOW = 2
        private const val MESSAGE_ON_CLOSE = 1
        private const val MESSAGE_SEND_EVENTS = 0

        @JvmStatic
        val instance: AdImpressionNBTracker
            get() {
                // Created lazily and once, as the lock checks again. Creating it starts the thread
                // and the flush.
                return sInstance ?: synchronized(this) {
                    sInstance ?: AdImpressionNBTracker().also {
                        sInstance = it
                    }
                }
            }

        @JvmStatic
        private fun sendEvent(context: Context, data: String?) {
            if (data != null) {
                try {
                    val map = Gson().fromJson(data, Map::class.java) as? MutableMap<String?, String?>
                    if (map != null) {
                        sendEvent(context, map)
                    }
                } catch (e: Exception) {
                }
            }
        }

        @JvmStatic
        internal fun sendEvent(context: Context, data: Map<String?, String?>?) {
            val map = AdAnalyticsUtils.getDefaultHashMap(context)
            if (data != null) {
                for ((key, value) in data) {
                    map[key] = value
                }
            }
            StatisticalManager.getInstance().sendEvent(
                context,
                EventTools.TYPE_FACEBOOK,
                "_ad_impression_duration",
                map
            )
            AdsStatisticalManager.getInstance().sendEvent(
                context,
                32,
                "_ad_impression_duration",
                map
            )
        }
    }
}
