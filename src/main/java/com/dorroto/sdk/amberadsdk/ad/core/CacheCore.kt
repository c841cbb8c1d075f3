/*
 * Keeps interstitial ads from the two listed platform ids in a priority queue so a later show can
 * reuse an already-loaded ad. cache stores an ad with its elapsed-realtime timestamp and logs
 * ad_cache_put. get drains the queue until it finds an ad cached under 30 minutes ago, destroying
 * expired ones on the way, and reports hit or miss through ad_cache_get.
 */
package com.dorroto.sdk.amberadsdk.ad.core

import android.os.Bundle
import android.os.SystemClock
import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog
import com.dorroto.sdk.amberadsdk.utils.EventTools
import java.util.PriorityQueue
import java.util.concurrent.TimeUnit

private const val TAG = "CacheCore"

/**
 * 基于获取-》存储-》命中机制的插屏广告缓存
 */
object CacheCore {
    /**
     * Min-heap ordered by CacheBean.compareTo, so poll returns the lowest adStep first and, within
     * one adStep, the most recently cached ad.
     */
    private val mCachePool = PriorityQueue<CacheBean>()

    fun cache(ad: IAd?) {
        // Any other ad, including null, is ignored and no event is sent.
        if (ad is IInterstitialAd && listOf(50002, 50001).contains(ad.adPlatformId)) {
            mCachePool.add(CacheBean(ad))
            EventTools.onEvent("ad_cache_put", Bundle().apply {
                putString("pid", ad.sdkPlacementId.toString())
            })
            AmberAdLog.i("$TAG put ${ad.sdkPlacementId},total cached ${mCachePool.size}")
        }
    }

    fun get(): IInterstitialAd? {
        val bundle = Bundle().apply {
            putString("hit", "false")
        }
        val pollList = mutableListOf<CacheBean>()
        while (true) {
            // poll returns null once the queue is empty, and that null ends the loop below.
            val ad = mCachePool.poll()
            if (ad?.isValid() == true) {
                val lastCache = ad.ad
                EventTools.onEvent("ad_cache_get", bundle.apply {
                    putString("hit", "true")
                    putString("pid", lastCache.sdkPlacementId.toString())
                    if (pollList.isNotEmpty()) {
                        putString("timeout", StringBuilder().apply {
                            pollList.forEach {
                                append("${it.diffTime()},")
                            }
                        }.toString())
                    }
                })
                AmberAdLog.i("$TAG hit success ${lastCache.sdkPlacementId}")
                return lastCache
            } else {
                // Expired entries leave the pool for good: the ad is destroyed and its bean is
                // kept only to report its age.
                ad?.ad?.let {
                    pollList.add(ad)
                    it.destroy()
                }
            }
            if (ad == null) {
                break
            }
        }
        if (pollList.isNotEmpty()) {
            // Ages are whole minutes, each followed by a comma; two expired entries cached 31 and
            // 45 minutes ago give "31,45,".
            bundle.putString("timeout", StringBuilder().apply {
                pollList.forEach {
                    append("${it.diffTime()},")
                }
            }.toString())
        }
        EventTools.onEvent("ad_cache_get", bundle)
        return null
    }

    /**
     * Ordering casts both ads to AbstractAd, so every ad placed in the pool must be an AbstractAd
     * or the comparison throws ClassCastException.
     */
    class CacheBean(val ad: IInterstitialAd) : Comparable<CacheBean> {
        private val mCacheTime = SystemClock.elapsedRealtime()
        fun diffTime() = TimeUnit.MILLISECONDS.toMinutes(SystemClock.elapsedRealtime() - mCacheTime)
        fun isValid(): Boolean {
            // Entries expire 30 minutes after caching; elapsedRealtime keeps counting through deep
            // sleep and ignores wall-clock changes.
            return SystemClock.elapsedRealtime() - mCacheTime < TimeUnit.MINUTES.toMillis(30L)
        }

        /**
         * 1.适配器优先级
         * 2.同平台，同passback,缓存实效性越高，优先级越高
         */
        override fun compareTo(other: CacheBean) =
                if ((other.ad as AbstractAd).adStep > (ad as AbstractAd).adStep) {
                    -1
                } else if (other.ad.adStep < ad.adStep) {
                    1
                } else {
                    // With equal adStep, the bean with the later cache time sorts first.
                    if (other.mCacheTime < mCacheTime) {
                        -1
                    } else if (other.mCacheTime > mCacheTime) {
                        1
                    } else {
                        0
                    }
                }

    }

}
