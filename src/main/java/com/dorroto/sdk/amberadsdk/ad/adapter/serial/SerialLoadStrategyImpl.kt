/*
 * Loads controllers one at a time: requestAd starts only the first, and each failure starts the
 * failing controller's next controller until none remain. Load callbacks pass through an
 * AdLoadObserver, which adds a 15-second timeout and forwards at most one success and one failure.
 * These go to the single shared LoadListenerImpl. It reports success to mLoadListener once, chains
 * on failure, and reports "All_Failures" when the chain ends.
 */
package com.dorroto.sdk.amberadsdk.ad.adapter.serial

import com.dorroto.sdk.amberadsdk.ad.IAdAnalytics
import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.ad.core.IAd
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.ad.listener.AdLifecycleListenerContract
import com.dorroto.sdk.amberadsdk.ad.manager.BaseAdManager
import com.dorroto.sdk.amberadsdk.ad.strategy.AbsAdLoadStrategy
import com.dorroto.sdk.amberadsdk.data.ControllerData

class SerialLoadStrategyImpl(
    private val adManager: BaseAdManager,
    loadListener: AdLifecycleListenerContract.LoadListener<IAd>,
    interactionListener: AdLifecycleListenerContract.InteractionListener<IAd>,
    private val controllerData: ControllerData,
    controllers: MutableList<out IAdController>
) : AbsAdLoadStrategy<IAd> (
    adManager,
    loadListener,
    interactionListener,
    controllerData,
    controllers as MutableList<IAdController>
) {
    private val controllers: MutableList<IAdController> = controllers as MutableList<IAdController>
    /**
     * One instance shared by every observer, so its response flag spans the whole chain.
     */
    private val mLoadListenerImpl = LoadListenerImpl()

    override fun getAdLoadObserver(): AdLifecycleListenerContract.LoadListener<IAd> {
        // Each call builds a fresh observer with its own timeout and once-only flags, all feeding
        // the same LoadListenerImpl.
        return AdLoadObserver(mLoadListenerImpl)
    }

    override fun requestAd() {
        // An empty controller list makes this index throw.
        controllers[0].loadAd()
    }

    /**
     * 加载中的超时处理
     */
    inner class AdLoadObserver(
        private val loadListenerImpl: LoadListenerImpl
    ) : AdLifecycleListenerContract.LoadListener<IAd> {
        private var hasLoadFailure = false
        private var hasLoadSuccess = false
        private var mTimeoutRunnable: TimeoutRunnable? = null

        override fun onAdRequest(ad: IAd) {
            // Only the first request starts the timer and is forwarded; repeated requests on this
            // observer are ignored.
            if (mTimeoutRunnable == null) {
                mTimeoutRunnable = TimeoutRunnable(ad)
                // Delay in milliseconds: 15 seconds before the ad is treated as failed.
                sHandler.postDelayed(mTimeoutRunnable, 15000L)
                loadListenerImpl.onAdRequest(ad)
            }
        }

        override fun onAdLoadSuccess(ad: IAd) {
            if (!hasLoadSuccess) {
                hasLoadSuccess = true
                sHandler.removeCallbacks(mTimeoutRunnable)
                loadListenerImpl.onAdLoadSuccess(ad)
            }
        }

        override fun onAdLoadFailure(ad: IAd, adError: AdError<IAd>) {
            // A failure arriving after a success is dropped, so it cannot start the next
            // controller.
            if (hasLoadSuccess) {
                return
            }

            if (!hasLoadFailure) {
                hasLoadFailure = true
                sHandler.removeCallbacks(mTimeoutRunnable)
                loadListenerImpl.onAdLoadFailure(ad, adError)
            }
        }

        inner class TimeoutRunnable(
            private val ad: IAd
        ) : Runnable {
            /**
             * Runs after 15 seconds unless a success or failure cancelled it.
             */
            override fun run() {
                // 已有加载结果，则不再处理
                if (hasLoadSuccess || hasLoadFailure) {
                    return
                }

                if (ad is IAdAnalytics) {
                    // 发送超时事件
                    val analyticsEventSender = ad.analyticsAdapter
                    analyticsEventSender?.sendTimeoutAdError("error_timeout")
                }

                // Routed through this observer's own failure path so hasLoadFailure is set and the
                // chain advances as for a real failure.
                onAdLoadFailure(
                    ad,
                    AdError.create<IAd>(
                        ad,
                        -1,
                        "error_timeout"
                    )
                )
            }
        }
    }

    /**
     * 获取失败后，处理下一个广告的加载工作
     */
    inner class LoadListenerImpl : AdLifecycleListenerContract.LoadListener<IAd> {
        /**
         * Once true, later successes are ignored and failures no longer chain or report.
         */
        private var hasResponseCallback = false
        override fun onAdRequest(ad: IAd) {
            mLoadListener.onAdRequest(ad)
        }

        override fun onAdLoadSuccess(ad: IAd) {
            if (!hasResponseCallback) {
                hasResponseCallback = true
                mLoadListener.onAdLoadSuccess(ad)
            }
        }

        override fun onAdLoadFailure(ad: IAd, adError: AdError<IAd>) {
            if (hasResponseCallback) return
            // The failing ad's owner controller decides which controller is next.
            val controller = AbstractAd.getOwnerController(ad)
            loadNext(controller)
        }

        /**
         * 加载下一个广告
         */
        private fun loadNext(controller: IAdController) {
            // Walks the linked controller chain instead of list indices, so order follows
            // nextAdController.
            if (controller.hasNextAdController()) {
                controller.nextAdController.loadAd()
            } else {
                // Set before reporting so any later callback for this load is ignored.
                hasResponseCallback = true
                // 最后一个，则执行失败
                mLoadListener.onAdLoadFailure(
                    controller,
                    AdError.create<IAd>(
                        controller,
                        "All_Failures"
                    )
                )
            }
        }
    }
}
